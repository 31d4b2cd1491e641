/*
 * Tests a mining wand that is held in use: while held it takes upkeep each tick, fires
 * periodically at the blocks in the player's line of sight, and charges more per shot in its wider
 * modes. wielder puts a player on a stone floor with a charged wand and steps the mode by
 * sneak-uses before the test starts; fill plus GravitonTest's set and count lay out and survey the
 * target blocks, and CapacitorTest's helpers read energy and chat. Each test uses, advances ticks,
 * releases, then checks the energy left, the blocks remaining, any dropped items and the messages.
 */
package net.alrono.item;

import static net.alrono.TestWorld.LEVEL;
import static net.alrono.TestWorld.area;
import static net.alrono.TestWorld.tick;
import static net.alrono.item.CapacitorTest.energy;
import static net.alrono.item.CapacitorTest.messages;
import static net.alrono.item.CapacitorTest.use;
import static net.alrono.item.GravitonTest.count;
import static net.alrono.item.GravitonTest.is;
import static net.alrono.item.GravitonTest.set;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class EclipseWandTest {
    /** A player on a stone floor looking along +z, the wand in hand, its mode cycled by sneak-uses. */
    static ServerPlayer wielder(BlockPos at, int energy, int cycles) {
        set(at.below(), STONE);
        ServerPlayer player = TestWorld.player(at);
        player.setItemInHand(MAIN_HAND, CapacitorTest.charged(AlronoModItems.ECLIPSE_WAND.get(), energy));
        player.setShiftKeyDown(true);
        // Each sneak-use steps the mode once; from the default Single, 1 gives 3x3, 2 gives 5x5, 3
        // Eclipse and 4 wraps back to Single, as the cycling test's messages show.
        for (int i = 0; i < cycles; i++) use(player);
        player.setShiftKeyDown(false);
        return player;
    }

    static void fill(BlockPos from, BlockPos to, Block block) {
        // Both corners are included, so this fills the whole box.
        BlockPos.betweenClosedStream(from, to).forEach(p -> set(p, block));
    }

    @Test
    void heldUseMinesTheRowInSight() {
        BlockPos a = area();
        ServerPlayer player = wielder(a, 100_000, 0);
        // Ten stone blocks in a row one block up, straight ahead along +z, where the player's gaze
        // falls.
        fill(a.offset(0, 1, 2), a.offset(0, 1, 11), STONE);
        use(player);
        // The use fires once at once for 400 in Single mode: 100,000 − 400 = 99,600.
        assertEquals(99_600, energy(player));
        tick(25);
        player.releaseUsingItem();
        // 23 ticks of upkeep, and a shot every 4th tick after the first one.
        assertEquals(100_000 - 23 * 120 - 7 * 400, energy(player));
        // Seven shots, one block each, leave 3 of the 10 stones, and the seven broken ones lie on
        // the ground as cobblestone.
        assertEquals(3, count(a.offset(0, 1, 2), a.offset(0, 1, 11), STONE));
        // The box reaches 20 blocks across and 60 up and down so every dropped item is counted
        // wherever it landed.
        int cobblestone = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(a).inflate(20, 60, 20)).stream()
                .filter(e -> e.getItem().is(Items.COBBLESTONE)).mapToInt(e -> e.getItem().getCount()).sum();
        assertEquals(7, cobblestone);
    }

    @Test
    void modesCycleWithTheirCostsAndRates() {
        ServerPlayer cycling = wielder(area(), 100_000, 4);
        assertEquals(List.of("§6§lEclipse Wand §8» §7Mode: §e3x3", "§6§lEclipse Wand §8» §7Mode: §65x5",
                "§6§lEclipse Wand §8» §7Mode: §d§lEclipse", "§6§lEclipse Wand §8» §7Mode: §aSingle"), messages(cycling));
        // In 25 ticks: 3x3 shoots 4 times for 3,200, 5x5 3 times for 8,000, Eclipse never at stone.
        int[][] modes = {{1, 4 * 3_200, 36}, {2, 3 * 8_000, 75}, {3, 0, 0}};
        for (int[] mode : modes) {
            BlockPos a = area();
            ServerPlayer player = wielder(a, 100_000, mode[0]);
            // The 5-wide, 5-high, 8-deep box holds 200 stone, large enough for every 5x5 face shot
            // into it.
            fill(a.offset(-2, -1, 2), a.offset(2, 3, 9), STONE);
            use(player);
            tick(25);
            player.releaseUsingItem();
            assertEquals(100_000 - 23 * 120 - mode[1], energy(player));
            assertEquals(200 - mode[2], count(a.offset(-2, -1, 2), a.offset(2, 3, 9), STONE));
            // Eclipse sends its ore-only refusal exactly once over the whole hold; the other modes
            // never send it.
            assertEquals(mode[0] == 3 ? 1 : 0, messages(player).stream().filter("§c§lEclipse Mode only mines ores!"::equals).count());
        }
    }

    @Test
    void areaModesMineTheFacePlane() {
        BlockPos a = area();
        ServerPlayer player = wielder(a, 100_000, 1);
        // Looking down at the floor: a 3x3 in the x-z plane; bedrock stays, air costs nothing more.
        fill(a.offset(-2, -1, -2), a.offset(2, -1, 2), STONE);
        set(a.offset(0, -2, 0), STONE);
        set(a.offset(1, -1, 1), BEDROCK);
        set(a.offset(-1, -1, -1), AIR);
        // Pitch 90 looks straight down, so the face hit is the top of the floor.
        player.setXRot(90);
        use(player);
        player.releaseUsingItem();
        // 100,000 − 3,200 = 96,800: one 3x3 shot at full price even with bedrock and air in it.
        assertEquals(96_800, energy(player));
        assertEquals(0, count(a.offset(-1, -1, -1), a.offset(1, -1, 1), STONE));
        // The 5x5 floor had 23 stones; the 7 in the middle 3x3 are gone, leaving the 16 around
        // them.
        assertEquals(16, count(a.offset(-2, -1, -2), a.offset(2, -1, 2), STONE));
        // The stone under the centre stays, so a shot takes only one layer.
        assertTrue(is(a.offset(1, -1, 1), BEDROCK) && is(a.offset(0, -2, 0), STONE));

        // Looking along +x at a wall: a 5x5 in the y-z plane.
        player.setShiftKeyDown(true);
        // One more sneak-use steps the wand from 3x3 to 5x5.
        use(player);
        player.setShiftKeyDown(false);
        fill(a.offset(3, -2, -3), a.offset(4, 4, 3), STONE);
        player.setXRot(0);
        player.setYRot(-90);
        use(player);
        player.releaseUsingItem();
        // 96,800 − 8,000 = 88,800: one 5x5 shot.
        assertEquals(88_800, energy(player));
        assertEquals(0, count(a.offset(3, -1, -2), a.offset(3, 3, 2), STONE));
        // The 2 by 7 by 7 wall held 98 stones; the 25 on the near face are gone, leaving 24 in
        // that layer and all 49 behind it.
        assertEquals(24 + 49, count(a.offset(3, -2, -3), a.offset(4, 4, 3), STONE));
    }

    @Test
    void tooLittleEnergy() {
        // With 149 the use is refused outright and holding never starts.
        ServerPlayer idle = wielder(area(), 149, 0);
        use(idle);
        assertFalse(idle.isUsingItem());
        assertEquals(List.of("§c§lEclipse Wand: §7Not enough energy!"), messages(idle));

        BlockPos a = area();
        // 399 is enough to start holding but under the 400 a shot costs, so the first shot is
        // refused and nothing is spent.
        ServerPlayer player = wielder(a, 399, 0);
        set(a.offset(0, 1, 3), STONE);
        use(player);
        assertTrue(player.isUsingItem());
        assertEquals(399, energy(player));
        // Upkeep 120 a tick from the third tick; the shot on the fifth cannot pay 400; then it stops.
        tick(6);
        assertFalse(player.isUsingItem());
        // 399 − 3 × 120 = 39.
        assertEquals(39, energy(player));
        assertEquals(List.of("§c§lEclipse Wand: §7Not enough energy!", "§c§lEclipse Wand: §7Not enough energy!",
                "§c§lEclipse Wand: §7Energy depleted!"), messages(player));
        // No shot was ever paid for, so the stone three blocks ahead is untouched.
        assertTrue(is(a.offset(0, 1, 3), STONE));
    }

    @Test
    void anAdventurePlayerMinesNothing() {
        BlockPos a = area();
        ServerPlayer player = wielder(a, 100_000, 0);
        player.setGameMode(GameType.ADVENTURE);
        set(a.offset(0, 1, 3), STONE);
        use(player);
        // In adventure mode nothing is spent and nothing broken.
        assertEquals(100_000, energy(player));
        assertTrue(is(a.offset(0, 1, 3), STONE));
    }

    @Test
    void eclipseSmeltsTheConnectedOresOfOneKind() {
        BlockPos a = area();
        // Three sneak-uses select Eclipse, and 3,799 is one short of what the three-ore vein
        // needs; the refusal comes after the three mode messages.
        ServerPlayer player = wielder(a, 3_799, 3);
        BlockPos[] vein = {a.offset(0, 1, 3), a.offset(1, 2, 4), a.offset(2, 3, 5)};
        set(vein[0], IRON_ORE);
        set(vein[1], DEEPSLATE_IRON_ORE);
        set(vein[2], IRON_ORE);
        set(a.offset(-1, 1, 3), COAL_ORE);
        set(a.offset(0, 0, 3), GOLD_ORE);
        set(a.offset(-3, 1, 3), IRON_ORE);
        use(player);
        player.releaseUsingItem();
        assertEquals("§c§lNot enough energy for Eclipse Vein! Needed: 3800 FE", messages(player).get(3));
        assertTrue(is(vein[0], IRON_ORE));

        // Sets the held stack's charge directly.
        EclipseWandItem.setEnergy(player.getMainHandItem(), 100_000);
        use(player);
        player.releaseUsingItem();
        // 100,000 − 3,800 = 96,200 for the three-ore vein.
        assertEquals(96_200, energy(player));
        for (BlockPos p : vein) assertTrue(is(p, AIR));
        // The coal and gold touch the vein but are other ores, and the iron three blocks to the
        // side is not connected, so all stay; deepslate iron counts with plain iron.
        assertTrue(is(a.offset(-1, 1, 3), COAL_ORE) && is(a.offset(0, 0, 3), GOLD_ORE) && is(a.offset(-3, 1, 3), IRON_ORE));
        // The three ores arrive as 3 iron ingots in inventory slot 1, and nothing is dropped in
        // the world.
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 3), player.getInventory().items.get(1)));
        assertEquals(List.of(), LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(a).inflate(10)));

        // Coal has no smelting recipe: it comes as it drops.
        set(a.offset(0, 1, 6), COAL_ORE);
        set(a.offset(0, 1, 7), COAL_ORE);
        use(player);
        player.releaseUsingItem();
        // 96,200 − 3,200 = 93,000 for the two-ore coal vein.
        assertEquals(93_000, energy(player));
        // The coal lands in slot 2 because slot 1 already holds the ingots.
        assertTrue(ItemStack.matches(new ItemStack(Items.COAL, 2), player.getInventory().items.get(2)));
    }
}
