/*
 * Tests capacitor items that, once switched on with a use, push energy each world tick into other
 * energy-holding stacks in the player's inventory. The static helpers build a stack with a preset
 * charge, read charge back through the item energy capability, collect the chat text sent to the
 * player and simulate a right-click; EclipseWandTest and GravitonTest import them. Each test fills
 * inventory slots, toggles with use, advances the world with tick, then checks the energy in every
 * stack and the last message.
 */
package net.alrono.item;

import static net.alrono.TestWorld.area;
import static net.alrono.TestWorld.tick;
import static net.alrono.init.AlronoModItems.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class CapacitorTest {
    /**
     * Writes the value straight into the "Energy" integer of the stack's custom data, so a stack
     * starts charged without any transfer; the assertions rely on the item capabilities reading
     * that same tag.
     */
    static ItemStack charged(ItemLike item, int energy) {
        ItemStack stack = new ItemStack(item);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", energy));
        return stack;
    }

    static int energy(ItemStack stack) {
        // Reads through the item energy capability rather than the tag, so the tests see what
        // other code sees when it queries the stack.
        return stack.getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored();
    }

    static int energy(ServerPlayer player) {
        return energy(player.getMainHandItem());
    }

    static List<String> messages(ServerPlayer player) {
        return player.getClientMessages().stream().map(Component::getString).toList();
    }

    /**
     * Only call this after an action that sends a message: on an empty list get(-1) throws.
     */
    static String last(ServerPlayer player) {
        List<String> messages = messages(player);
        return messages.get(messages.size() - 1);
    }

    /**
     * Goes through the server game mode with the main-hand stack, the path a real right-click
     * takes, so toggles and mode changes happen as in play.
     */
    static void use(ServerPlayer player) {
        player.gameMode.useItem(player, TestWorld.LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    @Test
    void eachTierTogglesAndChargesAtItsRate() {
        ServerPlayer player = TestWorld.player(area());
        // Each row holds item, full capacity, per-tick rate and display name; the capacitor starts
        // full, so one active tick leaves capacity minus rate, e.g. 600,000 − 10,000 = 590,000 for
        // the Advanced tier.
        Object[][] tiers = {
                {ADVANCED_CAPACITOR.get(), 600_000, 10_000, "Advanced"},
                {ELITE_CAPACITOR.get(), 2_500_000, 25_000, "Elite"},
                {EXTREME_CAPACITOR.get(), 8_500_000, 50_000, "Extreme"},
                {ULTIMATE_CAPACITOR.get(), 15_500_000, 100_000, "Ultimate"},
                {QUANTUM_CAPACITOR.get(), 380_500_000, 1_000_000, "Quantum"}};
        for (Object[] tier : tiers) {
            int capacity = (int) tier[1], rate = (int) tier[2];
            ItemStack capacitor = charged((ItemLike) tier[0], capacity);
            ItemStack vandak = new ItemStack(AlronoModBlocks.VANDAK.get());
            // Slots 0 and 1 are overwritten on every pass, so each tier starts with a fresh full
            // capacitor and an empty Vandak, and slot 0 is the stack use acts on.
            player.getInventory().items.set(0, capacitor);
            player.getInventory().items.set(1, vandak);
            use(player);
            assertEquals("§a" + tier[3] + " Capacitor [ACTIVE]", last(player));
            tick(1);
            assertEquals(rate, energy(vandak));
            assertEquals(capacity - rate, energy(capacitor));
            use(player);
            assertEquals("§c" + tier[3] + " Capacitor [INACTIVE]", last(player));
            tick(1);
            // The Vandak still holds exactly one rate's worth after a tick spent switched off, so
            // an inactive capacitor moves nothing.
            assertEquals(rate, energy(vandak));
        }
    }

    @Test
    void transferIsBoundedByRateAndRoomAndSkipsCapacitors() {
        ServerPlayer player = TestWorld.player(area());
        ItemStack elite = charged(ELITE_CAPACITOR.get(), 2_500_000);
        BaseCapacitorItem.setActive(elite, true);
        // Starting 3,000 under its full 777,777 caps the graviton's share at 3,000 even though the
        // rate would allow more.
        ItemStack graviton = charged(GRAVITON.get(), 777_777 - 3_000);
        ItemStack other = charged(ADVANCED_CAPACITOR.get(), 0);
        ItemStack wand = charged(ECLIPSE_WAND.get(), 0);
        ItemStack cultivator = new ItemStack(AlronoModBlocks.CULTIVATOR.get());
        ItemStack pluckor = new ItemStack(AlronoModBlocks.PLUCKOR.get());
        List<ItemStack> stacks = List.of(elite, graviton, other, wand, cultivator, pluckor);
        for (int i = 0; i < stacks.size(); i++) player.getInventory().items.set(i, stacks.get(i));
        // As the expected list shows, the elite's 25,000 for the tick is spent slot by slot, 3,000
        // + 0 + 10,000 + 12,000, so nothing is left for the pluckor.
        tick(1);
        // Room 3,000; capacitor skipped; the wand's 10,000 per call; the rest of the 25,000 budget.
        assertEquals(List.of(2_475_000, 777_777, 0, 10_000, 12_000, 0), stacks.stream().map(CapacitorTest::energy).toList());
        // With 2,475,000 still stored the capacitor stays on; only running dry switches it off.
        assertTrue(BaseCapacitorItem.isActive(elite));
    }

    @Test
    void deactivatesWhenEmpty() {
        ServerPlayer player = TestWorld.player(area());
        // 4,000 is under the Advanced rate of 10,000, so the whole charge moves in one tick and
        // the capacitor reaches zero.
        ItemStack capacitor = charged(ADVANCED_CAPACITOR.get(), 4_000);
        ItemStack wand = charged(ECLIPSE_WAND.get(), 0);
        player.getInventory().items.set(0, capacitor);
        player.getInventory().items.set(1, wand);
        use(player);
        tick(1);
        assertEquals(4_000, energy(wand));
        assertEquals(0, energy(capacitor));
        assertFalse(BaseCapacitorItem.isActive(capacitor));
        assertEquals("§cAdvanced Capacitor depleted and deactivated!", last(player));
        // Switched on again while empty, it turns itself off on the next tick.
        use(player);
        assertTrue(BaseCapacitorItem.isActive(capacitor));
        tick(1);
        assertFalse(BaseCapacitorItem.isActive(capacitor));
        assertEquals("§cAdvanced Capacitor depleted and deactivated!", last(player));
        // The wand still holds only the first 4,000: the empty capacitor gave nothing before
        // switching itself off.
        assertEquals(4_000, energy(wand));
    }
}
