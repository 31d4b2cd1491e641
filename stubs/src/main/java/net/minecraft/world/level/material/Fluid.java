// Stand-in for Minecraft 1.21.1's Fluid: a kind of fluid (water, lava, none).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Fluid {
    private final Holder.Reference<Fluid> builtInRegistryHolder = BuiltInRegistries.FLUID.createIntrusiveHolder(this);
    private final Supplier<Block> legacyBlock;
    private final FluidState defaultState;
    /**
     * Each fluid here has a single state, a source unless empty, while vanilla fluids have full
     * state definitions.
     */
    Fluid(Supplier<Block> legacyBlock, boolean empty) { this.legacyBlock = legacyBlock; this.defaultState = new FluidState(this, !empty); }
    public Holder.Reference<Fluid> builtInRegistryHolder() { return builtInRegistryHolder; }
    public FluidState defaultFluidState() { return defaultState; }
    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder.is(tag); }
    Block legacyBlock() { return legacyBlock.get(); }
}
