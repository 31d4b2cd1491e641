/*
 * Tests a tool that grabs entities, single blocks or a marked box of blocks, holds them floating
 * ahead of the player while taking upkeep, then launches or places them. Helpers give a player a
 * charged tool, spawn a pig, mark box corners with sneak-clicks, set blocks, fill Vandak and
 * collector block entities and read them back; set, is and count are also used by EclipseWandTest.
 * The tests drive right-clicks through TestWorld.use, entity clicks through interactOn, attacks
 * and left-clicks, then tick and check energy, where the blocks ended up, the block entity data
 * and the chat.
 */
package net.alrono.item;

import static net.alrono.TestWorld.LEVEL;
import static net.alrono.TestWorld.area;
import static net.alrono.TestWorld.tick;
import static net.alrono.TestWorld.use;
import static net.alrono.item.CapacitorTest.energy;
import static net.alrono.item.CapacitorTest.last;
import static net.alrono.item.CapacitorTest.messages;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class GravitonTest {
    static ServerPlayer holder(BlockPos at, int energy) {
        // A floor so the player stays put while ticks run.
        LEVEL.setBlockAndUpdate(at.below(), STONE.defaultBlockState());
        ServerPlayer player = TestWorld.player(at);
        player.setItemInHand(MAIN_HAND, CapacitorTest.charged(AlronoModItems.GRAVITON.get(), energy));
        return player;
    }

    static Pig pig(BlockPos at) {
        Pig pig = new Pig(EntityType.PIG, LEVEL);
        // Centred on the block so distances in the assertions come out exact.
        pig.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // Only an entity added to the level is ticked and can be captured.
        LEVEL.addFreshEntity(pig);
        return pig;
    }

    static void sneakUse(ServerPlayer player, BlockPos pos) {
        player.setShiftKeyDown(true);
        // Shift is held only for this one click, so later uses are not sneaking.
        use(player, pos);
        player.setShiftKeyDown(false);
    }

    static void set(BlockPos pos, Block block) {
        LEVEL.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    static void vandak(BlockPos pos, int energy) {
        set(pos, AlronoModBlocks.VANDAK.get());
        ((VandakBlockEntity) LEVEL.getBlockEntity(pos)).setEnergyStored(energy);
    }

    static int stored(BlockPos pos) {
        // The cast expects a Vandak at pos; any other block entity throws ClassCastException.
        return ((VandakBlockEntity) LEVEL.getBlockEntity(pos)).getEnergyStored();
    }

    static boolean is(BlockPos pos, Block block) {
        return LEVEL.getBlockState(pos).is(block);
    }

    static int count(BlockPos from, BlockPos to, Block block) {
        // Counts matching cells in the inclusive box.
        return (int) BlockPos.betweenClosedStream(from, to).filter(p -> is(p, block)).count();
    }

    /** A collector with 5 diamonds in its first slot. */
    static void collector(BlockPos pos) {
        set(pos, AlronoModBlocks.COLLECTOR.get());
        ((Container) LEVEL.getBlockEntity(pos)).setItem(0, new ItemStack(Items.DIAMOND, 5));
    }

    /** The collector at pos holds its 5 diamonds and none lie about: none spilled to come back twice. */
    static void keptOnce(BlockPos pos) {
        assertEquals(5, ((Container) LEVEL.getBlockEntity(pos)).getItem(0).getCount());
        // Searches 16 blocks around for any dropped diamond item.
        assertEquals(List.of(), LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(16), e -> e.getItem().is(Items.DIAMOND)));
    }

    static void leftClickEmpty(ServerPlayer player) {
        // Posts the event as if the player clicked empty air, with no block or entity targeted.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
    }

    @Test
    void capturesHoldsLaunchesAndLands() {
        BlockPos a = area();
        ServerPlayer player = holder(a, 100_000);
        Pig pig = pig(a.offset(0, 0, 4));
        player.interactOn(pig, MAIN_HAND);
        assertEquals("§b[Graviton] Entity captured: §fentity.minecraft.pig", last(player));
        tick(1);
        // 100,000 − 110 = 99,890 after capture and one tick of hold.
        assertEquals(99_890, energy(player));
        // Pulled 38% of the way to 5.5 blocks in front of the eyes.
        assertEquals(a.getZ() + 5.07, pig.getZ(), 1e-9);
        player.attack(pig);
        // Attacking the held pig launches it for 5,000: 99,890 − 5,000 = 94,890.
        assertEquals(94_890, energy(player));
        assertEquals(3.2, pig.getDeltaMovement().z, 1e-9);
        assertEquals(0.2, pig.getDeltaMovement().y, 1e-9);

        // A 3x2x2 structure with a Vandak, selected by two sneak-clicks and lifted by a click.
        BlockPos min = a.offset(3, 0, 2), max = a.offset(5, 1, 3);
        BlockPos.betweenClosedStream(min, max).forEach(p -> set(p, IRON_BLOCK));
        // A Vandak holding 4,321 inside the box checks that block entity data survive the lift and
        // the flight.
        vandak(a.offset(4, 1, 3), 4_321);
        sneakUse(player, min);
        sneakUse(player, max);
        assertEquals("§b[Graviton] §fPoint B: §e(" + max.getX() + ", 65, 3) §7[3x2x2]", last(player));
        use(player, min);
        assertEquals("§e[Graviton] §lStructure lifted! (12 blocks)", last(player));
        // The lifts in these tests fit 500 plus 2 per block: 504 for 2 blocks, 524 for 12, 1,200
        // for 350.
        assertEquals(94_890 - 524, energy(player));
        assertEquals(0, count(min, max, IRON_BLOCK));
        tick(1);
        // Holding the structure costs 6 a tick.
        assertEquals(94_366 - 6, energy(player));

        // The client's left-click in the air reaches the server as GravitonLaunchMessage.
        for (int x = -5; x <= 5; x++) for (int y = -10; y <= 15; y++) set(a.offset(x, y, 30), STONE);
        leftClickEmpty(player);
        // Launching the structure costs 5,600.
        assertEquals(94_360 - 5_600, energy(player));
        tick(12);
        // It flew 2.4 blocks a tick along the look and settled in front of the wall.
        BlockPos landed = a.offset(-1, 1, 27);
        // Of the 12 cells, 11 are iron and the twelfth is the Vandak.
        assertEquals(11, count(landed, landed.offset(2, 1, 1), IRON_BLOCK));
        assertEquals(4_321, stored(landed.offset(1, 1, 1)));
        // Nothing is left as a falling block entity: every block was placed back.
        assertEquals(List.of(), LEVEL.getEntitiesOfClass(FallingBlockEntity.class, new AABB(a).inflate(40)));
    }

    @Test
    void secondClickReleases() {
        BlockPos a = area();
        ServerPlayer player = holder(a, 100_000);
        Pig pig = pig(a.offset(0, 0, 4));
        player.interactOn(pig, MAIN_HAND);
        tick(1);
        Vec3 pull = pig.getDeltaMovement();
        player.interactOn(pig, MAIN_HAND);
        assertEquals("§7[Graviton] Target released.", last(player));
        // Releasing keeps a fifth of the pull's velocity.
        assertEquals(pull.scale(0.2), pig.getDeltaMovement());
        player.attack(pig);
        // An attack after release launches nothing and costs nothing.
        assertEquals(99_890, energy(player));

        // A captured block keeps its block entity data and goes onto the face the player looks at.
        vandak(a.offset(0, 0, 3), 777);
        set(a.offset(0, 1, 6), STONE);
        use(player, a.offset(0, 0, 3));
        // Capturing a block costs 100 and removes it from the world.
        assertEquals(99_790, energy(player));
        assertTrue(is(a.offset(0, 0, 3), AIR));
        tick(1);
        // Holding a single block costs 5 a tick.
        assertEquals(99_785, energy(player));
        use(player, a.offset(0, 1, 6));
        assertEquals("§a[Graviton] Block placed.", last(player));
        // Placed on the side of the clicked stone facing the player, one block nearer.
        assertEquals(777, stored(a.offset(0, 1, 5)));

        // Captured again, a left-click on a block throws it as a falling block.
        use(player, a.offset(0, 1, 5));
        // The captured block floats as a falling block entity.
        FallingBlockEntity thrown = LEVEL.getEntitiesOfClass(FallingBlockEntity.class, new AABB(a).inflate(10)).get(0);
        player.gameMode.leftClickBlock(a.below(), Direction.UP);
        // Capture 100, then the throw 5,000: 99,785 − 100 − 5,000.
        assertEquals(99_685 - 5_000, energy(player));
        assertFalse(thrown.isNoGravity());
        // Gravity is back on, and dropItem is set on the thrown block.
        assertTrue(thrown.dropItem);
        assertEquals(3.2, thrown.getDeltaMovement().z, 1e-9);

        // A held structure is set down with its min corner on the clicked face.
        // (A sneak-click on an energy block belongs to the hologram, so the corners are iron.)
        set(a.offset(3, 0, 2), IRON_BLOCK);
        vandak(a.offset(4, 0, 2), 55);
        set(a.offset(5, 0, 2), IRON_BLOCK);
        set(a.offset(5, 1, 2), IRON_BLOCK);
        collector(a.offset(4, 1, 2));
        sneakUse(player, a.offset(3, 0, 2));
        sneakUse(player, a.offset(5, 1, 2));
        use(player, a.offset(3, 0, 2));
        // Clicking the floor block puts the structure's min corner on its top face, at y 0.
        use(player, a.offset(-4, -1, 0));
        assertEquals("§a[Graviton] §lStructure placed successfully!", last(player));
        assertEquals(2, count(a.offset(-4, 0, 0), a.offset(-2, 0, 0), IRON_BLOCK));
        // The Vandak in the middle keeps its 55 at its new cell.
        assertEquals(55, stored(a.offset(-3, 0, 0)));
        assertTrue(is(a.offset(3, 0, 2), AIR));
        // The collector moved with the structure and holds its diamonds once.
        keptOnce(a.offset(-3, 1, 0));

        // So does a single captured container, placed back.
        collector(a.offset(0, 0, 3));
        use(player, a.offset(0, 0, 3));
        use(player, a.offset(0, 1, 6));
        assertEquals("§a[Graviton] Block placed.", last(player));
        keptOnce(a.offset(0, 1, 5));
    }

    @Test
    void refusesWithoutEnergy() {
        BlockPos a = area();
        ServerPlayer player = holder(a, 99);
        Pig pig = pig(a.offset(0, 0, 4));
        player.interactOn(pig, MAIN_HAND);
        // 99 FE is one short of the 100 a capture was seen to cost, so the pig is refused.
        assertEquals("§c[Graviton] Insufficient energy!", last(player));
        set(a.offset(0, 0, 3), IRON_BLOCK);
        use(player, a.offset(0, 0, 3));
        assertEquals("§c[Graviton] Insufficient energy!", last(player));
        assertTrue(is(a.offset(0, 0, 3), IRON_BLOCK));
        player.attack(pig);
        // Attacking with nothing held leaves the pig unmoved.
        assertEquals(Vec3.ZERO, pig.getDeltaMovement());
        assertEquals(99, energy(player));

        BlockPos p1 = a.offset(3, 0, 3), p2 = a.offset(4, 0, 3);
        set(p1, IRON_BLOCK);
        set(p2, IRON_BLOCK);
        sneakUse(player, p1);
        sneakUse(player, p2);
        // One short of the 504 a two-block lift costs.
        GravitonItem.setEnergy(player.getMainHandItem(), 503);
        use(player, p1);
        assertEquals("§c[Graviton] Insufficient energy! Requires 504 FE.", last(player));
        assertEquals(2, count(p1, p2, IRON_BLOCK));
        GravitonItem.setEnergy(player.getMainHandItem(), 504);
        use(player, p1);
        // Exactly 504 spent, leaving nothing.
        assertEquals(0, energy(player));
        leftClickEmpty(player);
        assertEquals("§c[Graviton] Insufficient energy to launch structure!", last(player));
        // No upkeep left: the structure is set down where it hovers, 6 blocks ahead.
        tick(1);
        assertEquals(List.of("§c[Graviton] Out of energy! Placing structure...", "§a[Graviton] §lStructure placed successfully!"),
                messages(player).subList(7, 9));
        // Two iron blocks set down at y + 1, six blocks ahead, where the structure hovered.
        assertEquals(2, count(a.offset(-1, 1, 6), a.offset(0, 1, 6), IRON_BLOCK));

        // 5,099 pays the 100 capture and leaves 4,999, one short of the 5,000 throw.
        GravitonItem.setEnergy(player.getMainHandItem(), 5_099);
        use(player, a.offset(0, 0, 3));
        player.gameMode.leftClickBlock(a.below(), Direction.UP);
        assertEquals("§c[Graviton] Insufficient energy to launch! (Requires 5,000 FE)", last(player));
        assertEquals(4_999, energy(player));
        // The refused throw leaves the captured block floating with gravity still off.
        assertTrue(LEVEL.getEntitiesOfClass(FallingBlockEntity.class, new AABB(a).inflate(10)).get(0).isNoGravity());
    }

    @Test
    void structureLimits() {
        BlockPos a = area();
        ServerPlayer player = holder(a, 100_000);
        sneakUse(player, a.offset(0, 0, 2));
        sneakUse(player, a.offset(16, 0, 2));
        // 17 blocks long is over the 16 limit, so the selection is marked but cannot be lifted.
        assertEquals("§c§l[Graviton] §cPoint B marked! §4§l[LIMIT EXCEEDED] §c(17x1x1) Box is RED and cannot be lifted.", last(player));
        use(player, a.offset(1, 0, 2));
        assertEquals("§c§l[Graviton] §cStructure is too large to lift! Maximum limit: 16x16x16 (Max volume: 1500 blocks).", last(player));
        sneakUse(player, a.offset(1, 0, 3));
        assertEquals("§c§l[Graviton] §cSelection exceeds safe limit! Cannot add more blocks. Reduce area.", last(player));
        player.setShiftKeyDown(true);
        // A sneak-use on nothing clears the selection.
        CapacitorTest.use(player);
        assertEquals("§7[Graviton] Selection cancelled.", last(player));

        sneakUse(player, a.offset(0, 0, 2));
        sneakUse(player, a.offset(25, 0, 2));
        // Point B 25 blocks from Point A is refused.
        assertEquals("§c§l[Graviton] §cDistance too far from Point A (maximum 24 blocks)!", last(player));
        BlockPos max = a.offset(15, 15, 6);
        sneakUse(player, max);
        // 16x16x5 is 1,280 cells, within 16 a side and the 1,500 volume.
        assertEquals("§b[Graviton] §fPoint B: §e(" + max.getX() + ", 79, 6) §7[16x16x5]", last(player));
        sneakUse(player, a.offset(0, 0, 7));
        // One more layer would make 16x16x6, 1,536 cells, over 1,500.
        assertEquals("§c§l[Graviton] §cCannot expand further! Maximum limit: 16x16x16 (Max volume: 1500).", last(player));

        // 351 iron blocks, one over the 350 solid-block limit.
        List<BlockPos> cells = BlockPos.betweenClosedStream(a.offset(0, 0, 2), max).map(BlockPos::immutable).limit(351).toList();
        cells.forEach(p -> set(p, IRON_BLOCK));
        use(player, a.offset(0, 0, 2));
        assertEquals("§c§l[Graviton] §cStructure contains too many solid blocks! Safe limit against lag: 350 blocks.", last(player));
        assertEquals(351, count(a.offset(0, 0, 2), max, IRON_BLOCK));
        set(cells.get(350), AIR);
        use(player, a.offset(0, 0, 2));
        assertEquals("§e[Graviton] §lStructure lifted! (350 blocks)", last(player));
        // 100,000 − 1,200 = 98,800 for 350 blocks.
        assertEquals(98_800, energy(player));
        assertEquals(0, count(a.offset(0, 0, 2), max, IRON_BLOCK));
        use(player, a.offset(0, -1, -40));
    }
}
