package net.alrono.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.alrono.TestWorld;
import net.alrono.init.AlronoModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class PhantomCapeTest {
    /** A player at y 64 carrying a cape with the energy, with stone from y 60 up to `top`. */
    private static ServerPlayer caped(int top, int energy) {
        BlockPos at = TestWorld.area();
        for (int y = 60; y <= top; y++) TestWorld.LEVEL.setBlockAndUpdate(at.offset(0, y - 64, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer player = TestWorld.player(at);
        ItemStack cape = new ItemStack(AlronoModItems.PHANTOM_CAPE.get());
        PhantomCapeItem.setEnergy(cape, energy);
        player.getInventory().items.set(1, cape);
        return player;
    }

    private static int energy(ServerPlayer player) {
        return PhantomCapeItem.getEnergy(player.getInventory().items.get(1));
    }

    @Test
    void passesThroughStone() {
        ServerPlayer player = caped(65, 0);
        player.getInventory().items.get(1).getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(1000, false);
        TestWorld.tick(10);
        // The first tick inside pays the idle 1 (no earlier position); then it sinks, 10 a tick.
        assertEquals(909, energy(player));
        assertTrue(player.noPhysics);
        assertTrue(player.getY() < 63);
        assertEquals(20, player.getHealth());
    }

    @Test
    void drainsOnlyInsideBlocks() {
        ServerPlayer player = caped(63, 1000);
        TestWorld.tick(10);
        assertEquals(1000, energy(player));
        assertFalse(player.noPhysics);
        assertEquals(64.0, player.getY());
        player.setShiftKeyDown(true);
        TestWorld.tick(1);
        assertTrue(player.noPhysics);
        assertEquals(1000, energy(player));
        TestWorld.tick(1);
        assertEquals(990, energy(player));
    }

    @Test
    void noPassingWithoutEnergy() {
        // 11 pays the idle first tick and one sinking tick; then the stone holds and smothers the player.
        ServerPlayer player = caped(65, 11);
        TestWorld.tick(10);
        assertEquals(0, energy(player));
        assertFalse(player.noPhysics);
        assertEquals(63.0, player.getY());
        assertEquals(19, player.getHealth());
    }
}
