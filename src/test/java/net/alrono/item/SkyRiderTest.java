/*
 * Tests the sky rider's flight: each test puts a player above a one-block stone floor with a sky
 * rider holding the given energy in inventory slot 1, advances the shared TestWorld tick by tick,
 * then checks the battery, flight abilities, flying speed, persistent flags, chat messages and
 * whether fall damage lands. Order matters: a first tick must pass with the rider carried before
 * takeOff, because that tick is what grants mayfly, and only later ticks charge for flight.
 */
package net.alrono.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.alrono.TestWorld;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class SkyRiderTest {
    /**
     * Persistent-data keys read by name: ACTIVE is set once a carried rider enables flight, GLIDE
     * while the emergency glide runs.
     */
    private static final String ACTIVE = "SkyRiderFlightActive", GLIDE = "SkyRiderEmergencyGlide";

    /** A player `up` blocks above a stone floor whose top is at y 64, carrying a sky rider with the energy. */
    private static ServerPlayer rider(int up, int energy) {
        BlockPos at = TestWorld.area();
        // Only the block under the start is stone, so the player stands on its top at the start's
        // y plus `up`.
        TestWorld.LEVEL.setBlockAndUpdate(at.below(), Blocks.STONE.defaultBlockState());
        ServerPlayer player = TestWorld.player(at.offset(0, up, 0));
        ItemStack rider = new ItemStack(AlronoModItems.SKY_RIDER.get());
        SkyRiderItem.setEnergy(rider, energy);
        // Slot 1 is not the selected hotbar slot, so these tests run with the rider carried but
        // not held.
        player.getInventory().items.set(1, rider);
        return player;
    }

    private static int energy(ServerPlayer player) {
        return SkyRiderItem.getEnergy(player.getInventory().items.get(1));
    }

    /** The player takes off (the client's double jump) from rest. */
    private static void takeOff(ServerPlayer player) {
        // Zero motion makes the next tick count as hovering; a test that wants the moving rate
        // sets a speed after this.
        player.getAbilities().flying = true;
        player.setDeltaMovement(0, 0, 0);
    }

    @Test
    void flyAndLand() {
        ServerPlayer player = rider(2, 0);
        // The stack is created empty and charged through its energy capability, so the capability
        // must write to this same stack.
        player.getInventory().items.get(1).getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(1000, false);
        // This first tick grants mayfly and, as the hover test shows, charges nothing.
        TestWorld.tick(1);
        assertTrue(player.getAbilities().mayfly);
        takeOff(player);
        player.setDeltaMovement(0.3, 0, 0);
        TestWorld.tick(1);
        // One tick of moving flight costs 35: 1000 to 965.
        assertEquals(965, energy(player));
        assertEquals(0.085f, player.getAbilities().getFlyingSpeed());
        player.setDeltaMovement(0, -3, 0);
        TestWorld.tick(1);
        // A fall of 3 in one tick stops on the floor; landing ends flying, restores the default
        // speed and charges nothing that tick.
        assertEquals(64.0, player.getY());
        assertFalse(player.getAbilities().flying);
        assertEquals(0.05f, player.getAbilities().getFlyingSpeed());
        assertEquals(965, energy(player));
        // False means the fall damage was cancelled while a charged rider is carried.
        assertFalse(player.hurt(player.damageSources().fall(), 5));
        assertEquals(20, player.getHealth());
    }

    @Test
    void hoverMoveBoostCostsAndCreativeReset() {
        // Starting 36 blocks up keeps the player from landing during the test.
        ServerPlayer player = rider(36, 10000);
        TestWorld.tick(1);
        assertEquals(10000, energy(player));
        takeOff(player);
        TestWorld.tick(1);
        assertEquals(9985, energy(player));
        player.setDeltaMovement(0.3, 0, 0);
        TestWorld.tick(1);
        // Rates traced from 10000: hovering 15 (to 9985), moving 35 (to 9950), sprint boost 175
        // (to 9775).
        assertEquals(9950, energy(player));
        player.setSprinting(true);
        TestWorld.tick(1);
        assertEquals(9775, energy(player));
        assertEquals(0.2f, player.getAbilities().getFlyingSpeed());
        // In creative nothing is charged, the speed returns to 0.05 and the ACTIVE flag is
        // removed.
        player.setGameMode(GameType.CREATIVE);
        TestWorld.tick(1);
        assertEquals(9775, energy(player));
        assertEquals(0.05f, player.getAbilities().getFlyingSpeed());
        assertFalse(player.getPersistentData().contains(ACTIVE));
    }

    @Test
    void emptyBatteryGlidesDown() {
        // 30 pays two hovering ticks of 15, so the three ticks below empty the battery and start
        // the glide.
        ServerPlayer player = rider(6, 30);
        TestWorld.tick(1);
        takeOff(player);
        TestWorld.tick(3);
        assertEquals(0, energy(player));
        assertFalse(player.getAbilities().mayfly);
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(player.getPersistentData().getBoolean(GLIDE));
        assertFalse(player.hurt(player.damageSources().fall(), 5));
        // Eighty ticks are enough to slow-fall the 6 blocks to the floor, where the glide ends
        // with a second message.
        TestWorld.tick(80);
        assertEquals(64.0, player.getY());
        assertEquals(List.of("§c[SkyRider] §eEnergy depleted! Emergency glide mode activated.", "§a[SkyRider] §fEmergency landing completed safely."),
                player.getClientMessages().stream().map(Component::getString).toList());
        assertFalse(player.hasEffect(MobEffects.SLOW_FALLING));
        assertFalse(player.getPersistentData().contains(GLIDE));
        // After the landing, fall damage applies again: 5 takes health from 20 to 15.
        assertTrue(player.hurt(player.damageSources().fall(), 5));
        assertEquals(15, player.getHealth());
    }

    @Test
    void aBoostTheBatteryCannotPayEndsTheFlight() {
        // A boost tick costs 175, more than the 100 stored, so sprinting empties the battery and
        // starts the glide at once.
        ServerPlayer player = rider(36, 100);
        TestWorld.tick(1);
        takeOff(player);
        player.setSprinting(true);
        TestWorld.tick(2);
        assertFalse(player.getAbilities().mayfly);
        assertTrue(player.getPersistentData().getBoolean(GLIDE));
        assertEquals(List.of("§c[SkyRider] §eEnergy depleted! Emergency glide mode activated."),
                player.getClientMessages().stream().map(Component::getString).toList());
        assertEquals(0, energy(player));
    }

    @Test
    void flagsAtDeathRespawnAndLogin() {
        ServerPlayer player = rider(36, 1000);
        TestWorld.tick(1);
        // Set after one tick although the player never took off, so the flag marks flight being
        // enabled.
        assertTrue(player.getPersistentData().getBoolean(ACTIVE));
        // The generic kill for 100 is lethal, and death clears ACTIVE.
        player.hurt(player.damageSources().genericKill(), 100);
        assertFalse(player.getPersistentData().contains(ACTIVE));
        player.getPersistentData().putBoolean(GLIDE, true);
        // Respawning clears GLIDE even though it was set by hand.
        player.respawn();
        assertFalse(player.getPersistentData().contains(GLIDE));
        // Joining with the flags saved: kept while a sky rider is carried, cleared without one.
        for (boolean carried : new boolean[] {true, false}) {
            ServerPlayer joining = new ServerPlayer(TestWorld.LEVEL, "rider-login-" + carried);
            CompoundTag data = joining.getPersistentData();
            data.putBoolean(ACTIVE, true);
            data.putBoolean(GLIDE, true);
            if (carried) joining.getInventory().items.set(0, new ItemStack(AlronoModItems.SKY_RIDER.get()));
            joining.setPos(TestWorld.area().getCenter());
            // Adding the player runs the login handling that keeps or drops both flags.
            TestWorld.LEVEL.addNewPlayer(joining);
            assertEquals(carried, data.contains(ACTIVE));
            assertEquals(carried, data.contains(GLIDE));
        }
    }
}
