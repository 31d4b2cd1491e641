/*
 * Tests the cultivator, placed already charged with energy. In its pass it harvests ripe crops
 * around it, leaves them replanted and keeps the drops less one seed in its slots. It charges
 * energy for each crop, and the price rises with the number of crop kinds. It harvests only what
 * the energy pays for, at most 64 crops a pass, and works again after its chunk is reloaded.
 * pass(20) runs the server to the next stop at which a pass is expected. The static helpers are
 * shared with CollectorTest.
 */
package net.alrono.block;

import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.CultivatorBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class CultivatorTest {

    /** A player places the machine from an item carrying "Energy" in its custom data. */
    static BlockEntity placeCharged(BlockPos at, Block block, int energy) {
        // The stack's custom data carries the "Energy" int. The machine is placed by clicking the
        // top of a stone block under at, and whatever block entity then stands at at is returned.
        ServerPlayer player = TestWorld.player(at.offset(0, 0, -2));
        ItemStack stack = new ItemStack(block);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", energy));
        TestWorld.LEVEL.setBlockAndUpdate(at.below(), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        TestWorld.use(player, at.below());
        return TestWorld.LEVEL.getBlockEntity(at);
    }

    /** Server ticks up to and including the next one whose count is a multiple of every. */
    static void pass(int every) {
        // The do-while runs at least one tick, so calling pass twice always reaches a later stop.
        // With every 20 it stops once the tick count is 21, 41, 61 and so on.
        do TestWorld.tick(1); while ((TestWorld.SERVER.getTickCount() - 1) % every != 0);
    }

    static IItemHandler slots(BlockPos at) {
        // The slots are read through the item handler capability on the block's bottom face.
        return TestWorld.LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, at, Direction.DOWN);
    }

    static int count(BlockPos at, Item item) {
        IItemHandler slots = slots(at);
        int n = 0;
        // Counts of every slot holding the item are summed, so a split over several stacks is
        // still counted in full.
        for (int i = 0; i < slots.getSlots(); i++) if (slots.getStackInSlot(i).is(item)) n += slots.getStackInSlot(i).getCount();
        return n;
    }

    static BlockState wheat(int age) {
        return ((CropBlock) Blocks.WHEAT).getStateForAge(age);
    }

    static int age(BlockPos pos) {
        return TestWorld.LEVEL.getBlockState(pos).getValue(CropBlock.AGE);
    }

    static CultivatorBlockEntity cultivator(BlockPos at, int energy) {
        return (CultivatorBlockEntity) placeCharged(at, AlronoModBlocks.CULTIVATOR.get(), energy);
    }

    @Test
    void harvestsMatureCropKeepingDropsLessOneSeed() {
        BlockPos at = TestWorld.area(), ripe = at.offset(3, 0, 0), young = at.offset(-3, 0, 0);
        // With only one crop kind, one harvest costs 1000, taking 10000 to 9000.
        CultivatorBlockEntity be = cultivator(at, 10_000);
        TestWorld.LEVEL.setBlockAndUpdate(ripe, wheat(7));
        TestWorld.LEVEL.setBlockAndUpdate(young, wheat(3));
        pass(20);
        assertEquals(0, age(ripe));
        assertEquals(3, age(young));
        assertEquals(9_000, be.getEnergyStored());
        assertEquals(1, count(at, Items.WHEAT));
        // Exactly one seed is left in the slots after one seed is kept back for replanting.
        assertEquals(1, count(at, Items.WHEAT_SEEDS));
    }

    @Test
    void eachCropKindIsHarvestedInItsOwnWayAndVarietyRaisesTheCost() {
        BlockPos at = TestWorld.area();
        CultivatorBlockEntity be = cultivator(at, 200_000);
        // Each crop stands on its own block within six blocks of the machine. youngWart is one age
        // short of ripe and must be left.
        BlockPos wheat = at.offset(2, 0, 0), carrots = at.offset(3, 0, 0), wart = at.offset(4, 0, 0), cocoa = at.offset(5, 0, 0), berry = at.offset(6, 0, 0),
                cane = at.offset(-2, 0, 0), cactus = at.offset(-3, 0, 0), melon = at.offset(-5, 0, 0), pumpkin = at.offset(0, 0, 5), youngWart = at.offset(0, 0, 3);
        TestWorld.LEVEL.setBlockAndUpdate(wheat, wheat(7));
        TestWorld.LEVEL.setBlockAndUpdate(carrots, ((CropBlock) Blocks.CARROTS).getStateForAge(7));
        TestWorld.LEVEL.setBlockAndUpdate(wart, Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 3));
        TestWorld.LEVEL.setBlockAndUpdate(youngWart, Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 2));
        TestWorld.LEVEL.setBlockAndUpdate(cocoa, Blocks.COCOA.defaultBlockState().setValue(CocoaBlock.AGE, 2));
        TestWorld.LEVEL.setBlockAndUpdate(berry, Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3));
        // Sugar cane is placed on dirt and cactus on sand beneath it.
        TestWorld.LEVEL.setBlockAndUpdate(cane.below(), Blocks.DIRT.defaultBlockState());
        TestWorld.LEVEL.setBlockAndUpdate(cactus.below(), Blocks.SAND.defaultBlockState());
        for (BlockPos p : new BlockPos[] {cane, cane.above(), cane.offset(0, 2, 0)}) TestWorld.LEVEL.setBlockAndUpdate(p, Blocks.SUGAR_CANE.defaultBlockState());
        for (BlockPos p : new BlockPos[] {cactus, cactus.above()}) TestWorld.LEVEL.setBlockAndUpdate(p, Blocks.CACTUS.defaultBlockState());
        TestWorld.LEVEL.setBlockAndUpdate(melon, Blocks.MELON.defaultBlockState());
        // A fully grown stem sits beside the melon. The pumpkin has no stem beside it, and the
        // test expects it to stay.
        TestWorld.LEVEL.setBlockAndUpdate(melon.offset(-1, 0, 0), Blocks.MELON_STEM.defaultBlockState().setValue(StemBlock.AGE, 7));
        TestWorld.LEVEL.setBlockAndUpdate(pumpkin, Blocks.PUMPKIN.defaultBlockState());
        pass(20);

        // 8 kinds ripe: 12000 + 3 * 2000 = 18000 a crop, 9 crops with the two upper cane segments.
        assertEquals(200_000 - 9 * 18_000, be.getEnergyStored());
        assertEquals(0, age(wheat));
        assertEquals(0, age(carrots));
        assertEquals(0, TestWorld.LEVEL.getBlockState(wart).getValue(NetherWartBlock.AGE));
        assertEquals(2, TestWorld.LEVEL.getBlockState(youngWart).getValue(NetherWartBlock.AGE));
        assertEquals(0, TestWorld.LEVEL.getBlockState(cocoa).getValue(CocoaBlock.AGE));
        // The berry bush is picked, dropping to age 1, rather than broken.
        assertEquals(1, TestWorld.LEVEL.getBlockState(berry).getValue(SweetBerryBushBlock.AGE));
        // Cane and cactus keep their bottom block; only the segments above it are taken.
        assertTrue(TestWorld.LEVEL.getBlockState(cane).is(Blocks.SUGAR_CANE) && TestWorld.LEVEL.getBlockState(cane.above()).isAir() && TestWorld.LEVEL.getBlockState(cane.offset(0, 2, 0)).isAir());
        assertTrue(TestWorld.LEVEL.getBlockState(cactus).getBlock() instanceof CactusBlock && TestWorld.LEVEL.getBlockState(cactus.above()).isAir());
        assertTrue(TestWorld.LEVEL.getBlockState(melon).isAir() && TestWorld.LEVEL.getBlockState(melon.offset(-1, 0, 0)).is(Blocks.MELON_STEM));
        assertEquals(7, TestWorld.LEVEL.getBlockState(melon.offset(-1, 0, 0)).getValue(StemBlock.AGE)); // a grown stem is no crop
        assertTrue(TestWorld.LEVEL.getBlockState(pumpkin).is(Blocks.PUMPKIN));

        assertEquals(1, count(at, Items.WHEAT_SEEDS));
        int carrot = count(at, Items.CARROT), slices = count(at, Items.MELON_SLICE);
        // Carrot and melon slice drops vary, so only ranges are checked.
        assertTrue(carrot >= 1 && carrot <= 3, "carrots 2-4 less one: " + carrot);
        assertTrue(slices >= 3 && slices <= 7, "slices: " + slices);
        assertEquals(1, count(at, Items.NETHER_WART));
        assertEquals(2, count(at, Items.COCOA_BEANS));
        assertEquals(2, count(at, Items.SWEET_BERRIES));
        assertEquals(2, count(at, Items.SUGAR_CANE)); // both upper segments go into the slots
        // After a further pass nothing is left lying around the cane, the slots hold one cactus
        // and the pumpkin gave nothing.
        pass(20);
        assertTrue(TestWorld.LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(cane).inflate(3)).isEmpty());
        assertEquals(1, count(at, Blocks.CACTUS.asItem()));
        assertEquals(0, count(at, Items.PUMPKIN));
    }

    @Test
    void harvestsOnlyWhatTheEnergyPaysFor() {
        BlockPos at = TestWorld.area();
        // With no energy the first pass harvests nothing: three ripe crops still sum to age 21.
        CultivatorBlockEntity be = cultivator(at, 0);
        BlockPos[] crops = {at.offset(2, 0, 0), at.offset(3, 0, 0), at.offset(4, 0, 0)};
        for (BlockPos p : crops) TestWorld.LEVEL.setBlockAndUpdate(p, wheat(7));
        pass(20);
        assertEquals(21, age(crops[0]) + age(crops[1]) + age(crops[2]));

        // 2500 pays for two crops at 1000 each. A sum of 7 means two were replanted at age 0 and
        // one is still ripe, with 500 left over.
        be.receiveEnergy(2_500, false);
        pass(20);
        assertEquals(7, age(crops[0]) + age(crops[1]) + age(crops[2]));
        assertEquals(500, be.getEnergyStored());
        // 500 is too little for the third crop, so another pass changes neither the crop nor the
        // energy.
        pass(20);
        assertEquals(7, age(crops[0]) + age(crops[1]) + age(crops[2]));
        assertEquals(500, be.getEnergyStored());
    }

    @Test
    void harvestsAtMost64CropsAPass() {
        BlockPos at = TestWorld.area();
        CultivatorBlockEntity be = cultivator(at, 100_000);
        // 10 by 7 gives 70 ripe wheat. A pass takes 64, leaving 6, costs 64000 of the 100000 and
        // puts 64 wheat in the slots.
        for (int x = 1; x <= 10; x++) for (int z = -3; z <= 3; z++) TestWorld.LEVEL.setBlockAndUpdate(at.offset(x, 0, z), wheat(7));
        pass(20);
        int ripe = 0;
        for (int x = 1; x <= 10; x++) for (int z = -3; z <= 3; z++) if (age(at.offset(x, 0, z)) == 7) ripe++;
        assertEquals(6, ripe);
        assertEquals(36_000, be.getEnergyStored());
        assertEquals(64, count(at, Items.WHEAT));
    }

    @Test
    void aReloadedChunkFindsItsCultivatorAgain() {
        BlockPos at = TestWorld.area(), crop = at.offset(2, 0, 2);
        cultivator(at, 5_000);
        TestWorld.LEVEL.setBlockAndUpdate(crop, wheat(7));
        // Chunk coordinates are the block coordinates shifted right by 4.
        TestWorld.LEVEL.unloadChunk(at.getX() >> 4, at.getZ() >> 4);
        pass(20);
        assertEquals(7, age(crop)); // touching the chunk loads it again
        pass(20);
        // The second pass harvests, so the cultivator is found again, and its energy goes from the
        // placed 5000 to 4000.
        assertEquals(0, age(crop));
        assertEquals(4_000, ((CultivatorBlockEntity) TestWorld.LEVEL.getBlockEntity(at)).getEnergyStored()); // made again from its saved tag
    }
}
