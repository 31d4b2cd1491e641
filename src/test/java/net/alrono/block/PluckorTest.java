/*
 * Tests the pluckor, an energy-powered block that shears sheep, milks cows, gets stew from
 * mooshrooms, handles chickens and squid, empties full beehives and pulls loose non-food items
 * into its inventory. Each test places a charged pluckor, stocks containers through put, spawns
 * animals around it, passes 30 ticks with the cultivator tests' helpers and then counts the items
 * held and the energy left. The energy figures trace the price per served animal, which rises with
 * the number of animals in range. They also show that animals on cooldown, sheared sheep, a baby,
 * a zombie and a chicken over 16 blocks away cost nothing.
 */
package net.alrono.block;

import static net.alrono.block.CultivatorTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.PluckorBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PluckorTest {

    /**
     * Places a pluckor holding the given energy and casts the returned block entity to its type.
     */
    static PluckorBlockEntity pluckor(BlockPos at, int energy) {
        return (PluckorBlockEntity) placeCharged(at, AlronoModBlocks.PLUCKOR.get(), energy);
    }

    /** An entity hovering still at the block's centre moved by (dx, 0, dz). */
    static <T extends Entity> T spawn(T e, BlockPos at, double dx, double dz) {
        e.setPos(at.getX() + 0.5 + dx, at.getY() + 0.5, at.getZ() + 0.5 + dz);
        e.setDeltaMovement(Vec3.ZERO);
        e.setNoGravity(true);
        TestWorld.LEVEL.addFreshEntity(e);
        return e;
    }

    /**
     * Inserts for real (simulate false) and fails the test if any part of the stack is left over.
     */
    static void put(BlockPos at, ItemStack stack) {
        assertTrue(slots(at).insertItem(95, stack, false).isEmpty());
    }

    /**
     * Puts each chicken 3 blocks east with z from -5 to 4 by i % 10 - 5; past ten the places
     * repeat, e.g. i = 12 shares z -3 with i = 2.
     */
    static void chickens(BlockPos at, int n) {
        for (int i = 0; i < n; i++) spawn(EntityType.CHICKEN.create(TestWorld.LEVEL), at, 3, i % 10 - 5);
    }

    @Test
    void shearsMilksAndPlucksThenWaits() {
        BlockPos at = TestWorld.area();
        PluckorBlockEntity be = pluckor(at, 100_000);
        put(at, new ItemStack(Items.BUCKET));
        Sheep sheep = spawn(EntityType.SHEEP.create(TestWorld.LEVEL), at, 3, 0);
        sheep.setColor(DyeColor.RED);
        spawn(EntityType.COW.create(TestWorld.LEVEL), at, -3, 0);
        spawn(EntityType.CHICKEN.create(TestWorld.LEVEL), at, 0, 3);
        pass(30);
        assertTrue(sheep.isSheared());
        int wool = count(at, Items.RED_WOOL);
        // The wool count is checked as a range since the yield varies, and red wool with no white
        // shows the sheep's dye is kept.
        assertTrue(wool >= 1 && wool <= 3, "wool " + wool);
        assertEquals(0, count(at, Items.WHITE_WOOL));
        assertEquals(1, count(at, Items.MILK_BUCKET));
        assertEquals(0, count(at, Items.BUCKET));
        // Three animals served at 2,500 each, the price while few are in range.
        assertEquals(100_000 - 3 * 2_500, be.getEnergyStored());
        pass(30); // sheared sheep and animals on their cooldown cost nothing
        assertEquals(92_500, be.getEnergyStored());
    }

    @Test
    void costPerAnimalRisesWithTheAnimalsInRange() {
        BlockPos at = TestWorld.area();
        PluckorBlockEntity be = pluckor(at, 1_000_000);
        chickens(at, 5);
        // The baby, the zombie and the distant chicken cost nothing, so the first 30 ticks charge
        // 5 × 2,500 for the five adult chickens alone.
        spawn(EntityType.CHICKEN.create(TestWorld.LEVEL), at, -2, 0).setBaby(true);
        spawn(EntityType.ZOMBIE.create(TestWorld.LEVEL), at, -2, 1);
        spawn(EntityType.CHICKEN.create(TestWorld.LEVEL), at, 14, 14); // in the box, beyond 16 blocks
        pass(30);
        assertEquals(1_000_000 - 5 * 2_500, be.getEnergyStored());
        chickens(at, 1); // 6 in range, only the newcomer ready
        pass(30);
        // With six animals in range the price per animal rises to 6,000.
        assertEquals(987_500 - 6_000, be.getEnergyStored());
        // Ten glow squid bring the count in range to 16; the chickens are still waiting, so only
        // the squid pay, at 12,000 each.
        for (int i = 0; i < 10; i++) spawn(EntityType.GLOW_SQUID.create(TestWorld.LEVEL), at, -3, i - 5);
        pass(30);
        assertEquals(981_500 - 10 * 12_000, be.getEnergyStored());
        assertTrue(count(at, Items.GLOW_INK_SAC) > 0); // each of the 10 has a 65% chance
        assertEquals(0, count(at, Items.INK_SAC));
        // Fifteen more chickens bring 31 in range, and only these newcomers pay, 25,000 each.
        chickens(at, 15);
        pass(30);
        assertEquals(861_500 - 15 * 25_000, be.getEnergyStored());
    }

    @Test
    void milkNeedsABucketAndStewABowl() {
        BlockPos at = TestWorld.area();
        PluckorBlockEntity be = pluckor(at, 100_000);
        // Only a bowl is stocked, so no milk can be made while the mooshroom's stew uses the bowl
        // up.
        put(at, new ItemStack(Items.BOWL));
        spawn(EntityType.COW.create(TestWorld.LEVEL), at, 3, 0);
        spawn(EntityType.MOOSHROOM.create(TestWorld.LEVEL), at, -3, 0);
        pass(30);
        assertEquals(0, count(at, Items.MILK_BUCKET));
        assertEquals(1, count(at, Items.MUSHROOM_STEW));
        assertEquals(0, count(at, Items.BOWL));
        assertEquals(95_000, be.getEnergyStored());

        // A bucket and a new cow then give one milk bucket.
        put(at, new ItemStack(Items.BUCKET));
        spawn(EntityType.COW.create(TestWorld.LEVEL), at, 0, 3);
        pass(30);
        assertEquals(1, count(at, Items.MILK_BUCKET));
        assertEquals(0, count(at, Items.BUCKET));
        assertEquals(1, count(at, Items.MUSHROOM_STEW));
    }

    @Test
    void emptiesFullHivesAndVacuumsAllButFood() {
        // The hive and nest sit at honey level 5 and the third hive at 4, so only the first two
        // count as full.
        BlockPos at = TestWorld.area(), hive = at.offset(2, 0, 0), nest = at.offset(-2, 0, 0), filling = at.offset(0, 0, 2);
        PluckorBlockEntity be = pluckor(at, 100_000);
        put(at, new ItemStack(Items.GLASS_BOTTLE));
        TestWorld.LEVEL.setBlockAndUpdate(hive, Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 5));
        TestWorld.LEVEL.setBlockAndUpdate(nest, Blocks.BEE_NEST.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 5));
        TestWorld.LEVEL.setBlockAndUpdate(filling, Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, 4));
        // A feather stack and a porkchop lie loose 4 blocks out; the feathers are pulled in, while
        // the porkchop, like the pig's food loot, stays out.
        ItemEntity feather = spawn(new ItemEntity(TestWorld.LEVEL, 0, 0, 0, new ItemStack(Items.FEATHER, 2)), at, 4, 4);
        ItemEntity pork = spawn(new ItemEntity(TestWorld.LEVEL, 0, 0, 0, new ItemStack(Items.PORKCHOP)), at, -4, 4);
        spawn(EntityType.PIG.create(TestWorld.LEVEL), at, 0, -4); // its loot is all food
        pass(30);
        // One bottle for the two full hives: a honey bottle from one, 3 honeycomb from the other.
        assertEquals(1, count(at, Items.HONEY_BOTTLE));
        assertEquals(3, count(at, Items.HONEYCOMB));
        assertEquals(0, count(at, Items.GLASS_BOTTLE));
        assertEquals(0, TestWorld.LEVEL.getBlockState(hive).getValue(BeehiveBlock.HONEY_LEVEL));
        assertEquals(0, TestWorld.LEVEL.getBlockState(nest).getValue(BeehiveBlock.HONEY_LEVEL));
        assertEquals(4, TestWorld.LEVEL.getBlockState(filling).getValue(BeehiveBlock.HONEY_LEVEL));
        // 5,000 for each full hive and 2,500 for the pig: 100,000 - 10,000 - 2,500 = 87,500.
        assertEquals(100_000 - 2 * 5_000 - 2_500, be.getEnergyStored());
        assertTrue(feather.isRemoved());
        assertEquals(2, count(at, Items.FEATHER));
        assertTrue(pork.isAlive());
        assertEquals(0, count(at, Items.PORKCHOP));
    }
}
