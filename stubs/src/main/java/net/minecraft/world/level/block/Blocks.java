// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the mod and its tests name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air().replaceable().noCollission());
    public static final Block STONE = register("stone", tool(1.5F, 6));
    public static final Block DEEPSLATE = register("deepslate", tool(3, 6));
    public static final Block COBBLESTONE = register("cobblestone", tool(2, 6));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", tool(3.5F, 6));
    /**
     * These soil and sand blocks are plain blocks in this stub, so sand and gravel do not fall,
     * farmland has no moisture and grass does not spread, unlike their Minecraft block classes.
     */
    public static final Block DIRT = register("dirt", soft(0.5F, SoundType.GRAVEL));
    public static final Block COARSE_DIRT = register("coarse_dirt", soft(0.5F, SoundType.GRAVEL));
    public static final Block ROOTED_DIRT = register("rooted_dirt", soft(0.5F, SoundType.GRAVEL));
    public static final Block MUD = register("mud", soft(0.5F, SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = register("grass_block", soft(0.6F, SoundType.GRASS));
    public static final Block FARMLAND = register("farmland", soft(0.6F, SoundType.GRAVEL));
    public static final Block GRAVEL = register("gravel", soft(0.6F, SoundType.GRAVEL));
    public static final Block SAND = register("sand", soft(0.5F, SoundType.SAND));
    public static final Block RED_SAND = register("red_sand", soft(0.5F, SoundType.SAND));
    public static final Block OBSIDIAN = register("obsidian", tool(50, 1200));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", tool(50, 1200));
    public static final Block NETHERRACK = register("netherrack", tool(0.4F, 0.4F));
    public static final Block END_STONE = register("end_stone", tool(3, 9));
    public static final Block BASALT = register("basalt", tool(1.25F, 4.2F));
    public static final Block BLACKSTONE = register("blackstone", tool(1.5F, 6));
    public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1, 3600000));
    public static final Block GLASS = register("glass", soft(0.3F, SoundType.GLASS).noOcclusion());
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(tool(5, 6).sound(SoundType.METAL)) {
        @Override protected boolean isSignalSource(BlockState state) { return true; }
    });
    public static final Block IRON_BLOCK = register("iron_block", tool(5, 6).sound(SoundType.METAL));
    /**
     * The log is a plain block here, with no axis property. In Minecraft it is a pillar block
     * whose states carry an axis.
     */
    public static final Block OAK_LOG = register("oak_log", soft(2, SoundType.WOOD));
    public static final Block OAK_PLANKS = register("oak_planks", Properties.of().strength(2, 3).sound(SoundType.WOOD));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().replaceable().strength(100)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().replaceable().strength(100)));
    public static final Block WHEAT = register("wheat", new CropBlock(plant()));
    public static final Block CARROTS = register("carrots", new CropBlock(plant()));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(plant()));
    public static final Block COCOA = register("cocoa", new CocoaBlock(Properties.of().strength(0.2F, 3).sound(SoundType.WOOD).noOcclusion()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(plant()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(plant()));
    public static final Block CACTUS = register("cactus", new CactusBlock(Properties.of().strength(0.4F).noOcclusion()));
    public static final Block MELON = register("melon", soft(1, SoundType.WOOD));
    public static final Block PUMPKIN = register("pumpkin", soft(1, SoundType.WOOD));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(plant()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(plant()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new AttachedStemBlock(plant()));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new AttachedStemBlock(plant()));
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(soft(0.6F, SoundType.WOOD)));
    public static final Block BEE_NEST = register("bee_nest", new BeehiveBlock(soft(0.3F, SoundType.WOOD)));
    public static final Block COAL_ORE = register("coal_ore", tool(3, 3));
    public static final Block IRON_ORE = register("iron_ore", tool(3, 3));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", tool(4.5F, 3));
    public static final Block GOLD_ORE = register("gold_ore", tool(3, 3));
    public static final Block DIAMOND_ORE = register("diamond_ore", tool(3, 3));

    private Blocks() {}
    private static Properties tool(float hardness, float resistance) { return Properties.of().strength(hardness, resistance).requiresCorrectToolForDrops(); }
    private static Properties soft(float hardness, SoundType sound) { return Properties.of().strength(hardness).sound(sound); }
    private static Properties plant() { return Properties.of().noCollission().instabreak().sound(SoundType.CROP); }
    private static Block register(String id, Properties properties) { return register(id, new Block(properties)); }
    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }
}
