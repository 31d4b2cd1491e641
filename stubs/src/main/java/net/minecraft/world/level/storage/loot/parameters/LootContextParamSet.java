// Stand-in for Minecraft 1.21.1's LootContextParamSet: the inputs a kind of loot roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    public LootContextParamSet(Set<LootContextParam<?>> required) { this.required = required; }
    public Set<LootContextParam<?>> getRequired() { return required; }
}
