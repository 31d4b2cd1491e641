// Stand-in for Minecraft 1.21.1's LootContextParamSets: the kinds of loot rolls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Defines only the block and entity sets, with no optional inputs.
 */
public final class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet(Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL));
    public static final LootContextParamSet ENTITY = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE));
    private LootContextParamSets() {}
}
