/*
 * Tests for the mod's energy storage: item capacities and transfer limits, energy kept in a
 * stack's "Energy" custom data, the text `formatEnergy` produces, and the tooltip lines of energy
 * items and tools. Block items are also placed to check that each side of the block returns the
 * block entity as its storage, with the same capacity as the item. The tooltip test uses a player
 * and the ADVANCED tooltip flag.
 */
package net.alrono.energy;

import static net.alrono.energy.CustomEnergyStorage.formatEnergy;
import static net.alrono.init.AlronoModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.alrono.TestWorld;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;

class EnergyStorageTest {
    static List<String> tooltip(ItemStack stack, ServerPlayer player) {
        // Tooltip lines as plain strings, with formatting codes kept and the ADVANCED flag on.
        return stack.getTooltipLines(Item.TooltipContext.of(TestWorld.LEVEL), player, TooltipFlag.ADVANCED).stream().map(Component::getString).toList();
    }

    @Test
    void eachEnergyItemAndMachineBlockHasItsCapacityAndTransferLimit() {
        // Each entry is "id capacity limit". The text block's newlines are turned into spaces and
        // the entries split at ", ".
        for (String row : """
                advanced_capacitor 600000 10000, elite_capacitor 2500000 25000, extreme_capacitor 8500000 50000,
                ultimate_capacitor 15500000 100000, quantum_capacitor 380500000 1000000, graviton 777777 10000,
                sky_rider 500000 10000, phantom_cape 500000 10000, eclipse_wand 800000 10000, elemental_boots 500000 10000,
                vandak 80300000 1000000, vitality_node 80300000 1000000, cultivator 27500000 1000000, pluckor 27500000 1000000
                """.replace("\n", " ").split(", ")) {
            String[] fields = row.trim().split(" ");
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("alrono", fields[0]));
            IEnergyStorage storage = new ItemStack(item).getCapability(Capabilities.EnergyStorage.ITEM);
            assertEquals(Integer.parseInt(fields[1]), storage.getMaxEnergyStored(), fields[0]);
            // Simulating a receive of Integer.MAX_VALUE returns the transfer limit, because an
            // empty storage has room for more than that.
            assertEquals(Integer.parseInt(fields[2]), storage.receiveEnergy(Integer.MAX_VALUE, true), fields[0]);
            // Plain energy items stop here. Block items also get placed.
            if (!(item instanceof BlockItem blockItem)) continue;
            BlockPos at = TestWorld.area();
            TestWorld.LEVEL.setBlockAndUpdate(at, blockItem.getBlock().defaultBlockState());
            for (Direction side : Direction.values())
                assertSame(TestWorld.LEVEL.getBlockEntity(at), TestWorld.LEVEL.getCapability(Capabilities.EnergyStorage.BLOCK, at, side));
            assertEquals(Integer.parseInt(fields[1]), ((IEnergyStorage) TestWorld.LEVEL.getBlockEntity(at)).getMaxEnergyStored());
        }
        // An item with no energy gets no capability, so the call returns null.
        assertNull(new ItemStack(Items.DIAMOND).getCapability(Capabilities.EnergyStorage.ITEM));
    }

    @Test
    void theStorageKeepsItsLimitsAndSharesTheStacksEnergy() {
        ItemStack stack = new ItemStack(GRAVITON.get());
        CustomEnergyStorage storage = (CustomEnergyStorage) stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // A simulated receive is capped at the 10,000 limit and stores nothing.
        assertEquals(10_000, storage.receiveEnergy(25_000, true));
        assertEquals(0, storage.getEnergyStored());
        assertEquals(10_000, storage.receiveEnergy(25_000, false));
        // A second capability from the same stack reads and writes the same custom data.
        IEnergyStorage other = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        assertEquals(4_000, other.extractEnergy(4_000, false));
        assertEquals(6_000, stack.get(DataComponents.CUSTOM_DATA).copyTag().getInt("Energy"));
        // Capped by the 6,000 stored, not by the 50,000 asked for or the 10,000 limit.
        assertEquals(6_000, storage.extractEnergy(50_000, false));
        // 900,000 is over the graviton's 777,777 capacity.
        storage.setEnergyStored(900_000);
        assertEquals(777, other.extractEnergy(777, false));
        // After 777 was taken out, only 777 FE of room is left. This shows the set value was
        // clamped to 777,777 rather than kept at 900,000.
        assertEquals(777, storage.receiveEnergy(5_000, false));
    }

    @Test
    void formatEnergyTruncatesToOneDecimalWithAComma() {
        assertEquals("999 FE", formatEnergy(999));
        assertEquals("5 kFE", formatEnergy(5_000));
        // 1,999 shows as 1,9 rather than 2,0: cut off after one decimal, not rounded.
        assertEquals("1,9 kFE", formatEnergy(1_999));
        assertEquals("27,5 MFE", formatEnergy(27_500_000));
        // Integer.MAX_VALUE (2,147,483,647) cut down to 2,1 GFE.
        assertEquals("2,1 GFE", formatEnergy(Integer.MAX_VALUE));
        // A long above the int range is accepted.
        assertEquals("400 GFE", formatEnergy(400_000_000_000L));
    }

    @Test
    void tooltipsShowTheMachinesEnergyAndDropDurabilityAndStorageLines() {
        ServerPlayer player = TestWorld.player(TestWorld.area());
        ItemStack vandak = new ItemStack(VANDAK.get());
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energy", 40_150_000);
        vandak.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        vandak.set(DataComponents.CUSTOM_NAME, Component.literal("Armazenamento: 40 MFE"));
        // With this custom name the tooltip has only the energy line.
        assertEquals(List.of("§bEnergy: §f40,1 MFE / 80,3 MFE"), tooltip(vandak, player));
        for (Item machine : List.of(VITALITY_NODE.get(), CULTIVATOR.get(), PLUCKOR.get()))
            assertEquals("§bEnergy: §f0 FE / " + (machine == VITALITY_NODE.get() ? "80,3" : "27,5") + " MFE", tooltip(new ItemStack(machine), player).get(1));
        for (Item hammer : List.of(IRON_HAMMER.get(), GOLD_HAMMER.get(), DIAMOND_HAMMER.get(), EMERALD_HAMMER.get()))
            assertEquals(1, tooltip(new ItemStack(hammer), player).size(), hammer.toString());
        // Compared with a vanilla pickaxe under the same flag, which shows two lines.
        assertEquals(2, tooltip(new ItemStack(Items.IRON_PICKAXE), player).size());
    }
}
