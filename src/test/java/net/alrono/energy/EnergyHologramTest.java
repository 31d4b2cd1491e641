/*
 * Tests for the energy hologram, a pair of named armor stands above an energy block that a
 * sneaking player can show or hide by using the block. `lines` finds the stands for one block by a
 * tag built from its packed position and reads their names from top to bottom. The tests cover the
 * text and the 20-character bar, how the hologram updates when the energy changes, that a second
 * use right after the first is ignored, that the hologram expires after 600 ticks with no player
 * within 12 blocks, and that it is removed when the block goes.
 */
package net.alrono.energy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.alrono.TestWorld;
import net.alrono.block.entity.*;
import net.alrono.init.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class EnergyHologramTest {
    static final ServerLevel LEVEL = TestWorld.LEVEL;

    /** The names of the hologram stands of the block at pos, top line first. */
    static List<String> lines(BlockPos pos) {
        // Searches 2 blocks out sideways and 3 up and down around the block, and keeps only stands
        // tagged with this block's asLong. Holograms of nearby blocks are therefore never counted.
        return LEVEL.getEntitiesOfClass(ArmorStand.class, new AABB(pos).inflate(2, 3, 2),
                        s -> s.getTags().contains("alrono_holo_pos_" + pos.asLong()))
                .stream().sorted(Comparator.comparingDouble(s -> -s.getY())).map(s -> s.getCustomName().getString()).toList();
    }

    static void moveTo(ServerPlayer player, BlockPos at) {
        // The stone gives the player something to stand on at the new spot.
        LEVEL.setBlockAndUpdate(at.below(), Blocks.STONE.defaultBlockState());
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
    }

    @Test
    void sneakRightClickingAVandakShowsItsEnergyAndAgainHidesIt() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(-2, 0, 0));
        TestWorld.place(player, pos, AlronoModItems.VANDAK.get());
        ((VandakBlockEntity) LEVEL.getBlockEntity(pos)).setEnergyStored(5000);
        player.setShiftKeyDown(true);
        // A sneaking use returns CONSUME and opens no menu; containerMenu is still the player's
        // own inventory menu.
        assertEquals(InteractionResult.CONSUME, TestWorld.use(player, pos));
        assertSame(player.inventoryMenu, player.containerMenu);
        // 5,000 of 80,300,000 is under 1%, so the bar has no filled blocks and shows 0%, in the
        // colour code used for a low charge.
        assertEquals(List.of("§c5 kFE §7/ §b80,3 MFE", "§7[§r§c§8" + "█".repeat(20) + "§7]§r §c0%"), lines(pos));
        // The ten-tick wait keeps the second use from being ignored as a quick click.
        TestWorld.tick(10);
        TestWorld.use(player, pos);
        assertEquals(List.of(), lines(pos));
    }

    @Test
    void theHologramFollowsTheEnergyIgnoresQuickClicksAndExpiresWithNoPlayerNear() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos);
        moveTo(player, pos.offset(-3, 0, 0));
        player.setShiftKeyDown(true);
        LEVEL.setBlockAndUpdate(pos, AlronoModBlocks.QUANTUM_SOLAR_PANEL.get().defaultBlockState());
        SolarPanelBlockEntity panel = (SolarPanelBlockEntity) LEVEL.getBlockEntity(pos);
        // Day time 14000 is night.
        LEVEL.setDayTime(14000);
        panel.setExactEnergy(3_000_000_000L);
        TestWorld.use(player, pos);
        // The second use comes right after the first and is ignored, so the hologram stays up.
        TestWorld.use(player, pos);
        // 3 GFE of 4 GFE: 15 of the 20 blocks filled, and 75%.
        assertEquals(List.of("§a3 GFE §7/ §b4 GFE", "§7[§r§a" + "█".repeat(15) + "§8█████§7]§r §a75%"), lines(pos));
        // Back within 12 blocks: 600 ticks again.
        moveTo(player, pos.offset(-13, 0, 0));
        // 300 ticks away is less than the 600-tick limit, so the hologram survives.
        TestWorld.tick(300);
        panel.setExactEnergy(1_000_000_000L);
        moveTo(player, pos.offset(-3, 0, 0));
        TestWorld.tick(1);
        // One tick after the player comes back, the lines show the new 25% (5 blocks), in another
        // colour code.
        assertEquals(List.of("§b1 GFE §7/ §b4 GFE", "§7[§r§b█████§8" + "█".repeat(15) + "§7]§r §b25%"), lines(pos));
        moveTo(player, pos.offset(-13, 0, 0));
        TestWorld.tick(599);
        // 599 ticks after the player left, both lines are still there. The 600th tick removes
        // them.
        assertEquals(2, lines(pos).size());
        TestWorld.tick(1);
        assertEquals(List.of(), lines(pos));
    }

    @Test
    void everyEnergyBlockShowsOneAndBreakingItRemovesIt() {
        BlockPos pos = TestWorld.area();
        ServerPlayer player = TestWorld.player(pos.offset(0, 0, -3));
        player.setShiftKeyDown(true);
        // Each of the twelve blocks is placed 3 blocks apart along x, so the search boxes of
        // `lines` never overlap.
        String[] ids = ("vandak vitality_node cultivator pluckor advanced_solar_panel elite_solar_panel extreme_solar_panel "
                + "ultimate_solar_panel quantum_solar_panel supreme_solar_panel atomic_solar_panel cosmic_solar_panel").split(" ");
        for (int i = 0; i < ids.length; i++) {
            // Placed directly from the registry ids, without a player.
            LEVEL.setBlockAndUpdate(pos.offset(3 * i, 0, 0), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("alrono", ids[i])).defaultBlockState());
            TestWorld.use(player, pos.offset(3 * i, 0, 0));
            assertEquals(2, lines(pos.offset(3 * i, 0, 0)).size(), ids[i]);
        }
        BlockPos stone = pos.offset(0, 0, 3);
        LEVEL.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        // A block with no energy storage gets no hologram.
        TestWorld.use(player, stone);
        assertEquals(List.of(), lines(stone));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // Broken by the player, the hologram is gone at once. Removed without a player on the next
        // line, it is gone after one tick.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertEquals(List.of(), lines(pos));
        LEVEL.removeBlock(pos.offset(3, 0, 0), false);
        TestWorld.tick(1);
        assertEquals(List.of(), lines(pos.offset(3, 0, 0)));
    }
}
