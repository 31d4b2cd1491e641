/*
 * Tests boots that, while charged, keep the player standing on a fluid, cancel lava damage and
 * warn in chat as the charge runs out. onPool lays a one-deep pool over stone, puts a player on it
 * and equips boots with a set charge; energy and messages read back the boots' charge and the chat
 * sent. The assertions show 10 FE drained per tick on a fluid, lava damage blocked for 10 FE, and
 * warnings chosen by how many seconds of charge are left.
 */
package net.alrono.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.alrono.TestWorld;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class ElementalBootsTest {
    /** A player at y 64 on a one-deep pool of the fluid over stone, wearing boots with the energy. */
    private static ServerPlayer onPool(Block fluid, int energy) {
        BlockPos at = TestWorld.area();
        // The stone two below keeps the pool one block deep, so a sinking player stops at y 63.
        TestWorld.LEVEL.setBlockAndUpdate(at.offset(0, -2, 0), Blocks.STONE.defaultBlockState());
        // The fluid takes the place of the block the player would stand on.
        TestWorld.LEVEL.setBlockAndUpdate(at.below(), fluid.defaultBlockState());
        ServerPlayer player = TestWorld.player(at);
        ItemStack boots = new ItemStack(AlronoModItems.ELEMENTAL_BOOTS.get());
        ElementalBootsItem.setEnergy(boots, energy);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        return player;
    }

    private static int energy(ServerPlayer player) {
        return ElementalBootsItem.getEnergy(player.getItemBySlot(EquipmentSlot.FEET));
    }

    private static List<String> messages(ServerPlayer player) {
        return player.getClientMessages().stream().map(Component::getString).toList();
    }

    @Test
    void bootsHoldThePlayerOnLavaAndStopFire() {
        ServerPlayer player = onPool(Blocks.LAVA, 0);
        // Charge is added through the capability's receiveEnergy, so that path must write what
        // getEnergy reads.
        player.getItemBySlot(EquipmentSlot.FEET).getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(4010, false);
        TestWorld.tick(20);
        assertEquals(64.0, player.getY());
        // 4,010 − 20 × 10 = 3,810: 10 FE per tick on lava.
        assertEquals(3810, energy(player));
        assertEquals(List.of("§c§lWARNING: §eElemental Boots battery low (20s remaining)! Move to safe ground!"), messages(player));
        // hurt returns false for lava damage, health stays full and the block costs 10 more: 3,810
        // → 3,800.
        assertFalse(player.hurt(player.damageSources().lava(), 4));
        assertEquals(20, player.getHealth());
        assertEquals(3800, energy(player));
        // Damage that is not lava goes through: 20 − 4 = 16.
        assertTrue(player.hurt(player.damageSources().generic(), 4));
        assertEquals(16, player.getHealth());
    }

    @Test
    void lowBatteryStopsFireButSinks() {
        // With 5 FE the boots neither hold the player up nor spend anything, yet the player is not
        // set on fire.
        ServerPlayer player = onPool(Blocks.LAVA, 5);
        TestWorld.tick(40);
        assertEquals(63.0, player.getY());
        assertEquals(20, player.getHealth());
        assertFalse(player.isOnFire());
        assertEquals(5, energy(player));
        assertEquals(List.of("§4§lDANGER: §cElemental Boots battery depleted!"), messages(player));
    }

    @Test
    void warningsByRemainingSeconds() {
        // After 20 ticks on water each pair of boots has 200 less: 21 s, 20 s, 6 s, 5 s and 0 s left.
        ServerPlayer none = onPool(Blocks.WATER, 4210);
        ServerPlayer low = onPool(Blocks.WATER, 4010);
        ServerPlayer six = onPool(Blocks.WATER, 1210);
        ServerPlayer five = onPool(Blocks.WATER, 1010);
        ServerPlayer empty = onPool(Blocks.WATER, 200);
        // Starts 0.8 below the pool's surface, so the lift back up can be checked.
        empty.setPos(empty.getX(), 63.2, empty.getZ());
        TestWorld.tick(20);
        assertEquals(List.of(), messages(none));
        assertEquals(List.of("§c§lWARNING: §eElemental Boots battery low (20s remaining)! Move to safe ground!"), messages(low));
        assertEquals(List.of("§c§lWARNING: §eElemental Boots battery low (6s remaining)! Move to safe ground!"), messages(six));
        assertEquals(List.of("§4§lCRITICAL WARNING: §cElemental Boots discharging in 5s! Move to safe ground!"), messages(five));
        assertEquals(List.of("§4§lCRITICAL WARNING: §cElemental Boots discharging in 1s! Move to safe ground!"), messages(empty));
        // The player that started sunk half a block into the water was lifted back onto it.
        assertEquals(64.0, empty.getY());
        // 200 − 20 × 10 = 0.
        assertEquals(0, energy(empty));
    }
}
