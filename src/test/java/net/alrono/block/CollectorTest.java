/*
 * Tests the collector block. It absorbs item entities and experience orbs close to it into its
 * slots and pulls farther ones toward it. It turns experience points into experience bottles. When
 * full, it leaves items alone but keeps the points for later. Slot counting comes from
 * CultivatorTest, and spawning at an x offset from the block centre comes from PluckorTest.
 */
package net.alrono.block;

import static net.alrono.block.CultivatorTest.*;
import static net.alrono.block.PluckorTest.spawn;
import static org.junit.jupiter.api.Assertions.*;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class CollectorTest {

    /**
     * A collector at a fresh area, placed by a new player standing three blocks toward negative z.
     */
    static BlockPos collector() {
        BlockPos at = TestWorld.area();
        TestWorld.place(TestWorld.player(at.offset(0, 0, -3)), at, AlronoModBlocks.COLLECTOR.get());
        return at;
    }

    /**
     * The zero position given to the constructor is replaced by spawn, which puts the entity dx
     * blocks along x from the block centre, as the expected positions below show.
     */
    static ItemEntity item(BlockPos at, double dx, ItemStack stack) {
        return spawn(new ItemEntity(TestWorld.LEVEL, 0, 0, 0, stack), at, dx, 0);
    }

    static ExperienceOrb orb(BlockPos at, double dx, int value) {
        return spawn(new ExperienceOrb(TestWorld.LEVEL, 0, 0, 0, value), at, dx, 0);
    }

    @Test
    void pullsDropsAndXpIntoItsSlots() {
        BlockPos at = collector();
        // A stone floor east of the collector gives the cobblestone and the awarded orbs ground to
        // rest on.
        for (int dx = 1; dx <= 6; dx++) for (int dz = -2; dz <= 2; dz++) TestWorld.LEVEL.setBlockAndUpdate(at.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
        TestWorld.LEVEL.addFreshEntity(new ItemEntity(TestWorld.LEVEL, at.getX() + 5.5, at.getY(), at.getZ() + 0.5, new ItemStack(Items.COBBLESTONE, 3)));
        // These 25 points plus the merged 6 make 31. At the 10 points a bottle implied below (27
        // points give 2 bottles with 7 left), that is 3 bottles.
        ExperienceOrb.award(TestWorld.LEVEL, Vec3.atCenterOf(at.offset(4, 0, 0)), 25);
        orb(at, -4, 3);
        orb(at, -4, 3); // the two touching orbs merge into one worth 6
        TestWorld.tick(100);
        assertEquals(96, slots(at).getSlots());
        assertEquals(3, count(at, Items.COBBLESTONE));
        assertEquals(3, count(at, Items.EXPERIENCE_BOTTLE));
    }

    @Test
    void absorbsWithinOneAndAHalfBlocksAndPullsBeyond() {
        BlockPos at = TestWorld.area();
        ItemEntity edge = item(at, 1.5, new ItemStack(Items.DIRT)), near = item(at, 1.6, new ItemStack(Items.DIRT)),
                far = item(at, 5, new ItemStack(Items.DIRT));
        ExperienceOrb orb = orb(at, -3, 4);
        TestWorld.tick(10); // items lying still for 10 ticks may be taken in the air
        TestWorld.place(TestWorld.player(at.offset(0, 0, -3)), at, AlronoModBlocks.COLLECTOR.get());
        TestWorld.tick(1);
        // The item at exactly 1.5 blocks is absorbed, so the absorbing distance includes its
        // bound.
        assertTrue(edge.isRemoved());
        assertEquals(1, count(at, Items.DIRT));
        // Per tick an item is pulled 0.15 plus 0.02 times its distance. At 1.6 that is 0.182, so x
        // goes from centre plus 1.6 to centre plus 1.418. At 5 it is 0.25.
        assertEquals(at.getX() + 2.1 - (0.15 + 1.6 * 0.02), near.getX(), 1e-9);
        assertEquals(at.getX() + 5.5 - (0.15 + 5 * 0.02), far.getX(), 1e-9);
        // The orb moves a flat 0.35 toward the collector, whatever its distance.
        assertEquals(at.getX() + 0.5 - 3 + 0.35, orb.getX(), 1e-9);
    }

    @Test
    void aFullCollectorLeavesItemsButKeepsXpForLater() {
        BlockPos at = collector();
        IItemHandler slots = slots(at);
        for (int i = 0; i < 96; i++) slots.insertItem(i, new ItemStack(Items.STONE, 64), false);
        ItemEntity near = item(at, 1, new ItemStack(Items.DIRT)), far = item(at, 5, new ItemStack(Items.DIRT));
        TestWorld.tick(10);
        orb(at, 0, 27);
        TestWorld.tick(1);
        assertTrue(near.isAlive());
        // While full, the far item is not even pulled; its x is still centre plus 5.
        assertEquals(at.getX() + 5.5, far.getX(), 1e-9);
        assertEquals(0, count(at, Items.EXPERIENCE_BOTTLE));

        // Emptying two slots gives room, and on the next tick both the waiting item and the 27
        // held points, as 2 bottles, go in.
        slots.extractItem(0, 64, false);
        slots.extractItem(1, 64, false);
        TestWorld.tick(1);
        assertTrue(near.isRemoved());
        assertEquals(2, count(at, Items.EXPERIENCE_BOTTLE));
        orb(at, 0, 3); // with the 7 points left over, a third bottle
        TestWorld.tick(1);
        assertEquals(3, count(at, Items.EXPERIENCE_BOTTLE));
    }
}
