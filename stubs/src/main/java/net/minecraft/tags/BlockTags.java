// Stand-in for Minecraft 1.21.1's BlockTags: the vanilla block tag names (bound from data packs).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Declares only nine of the game's block tags; make others with TagKey.create.
 */
public final class BlockTags {
    public static final TagKey<Block> COAL_ORES = create("coal_ores"), COPPER_ORES = create("copper_ores"),
            DIAMOND_ORES = create("diamond_ores"), EMERALD_ORES = create("emerald_ores"), GOLD_ORES = create("gold_ores"),
            IRON_ORES = create("iron_ores"), LAPIS_ORES = create("lapis_ores"), REDSTONE_ORES = create("redstone_ores"),
            MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");

    private BlockTags() {}
    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
