/*
 * A single-stack flight item with an energy bar, tooltip and static energy helpers. Each helper
 * reads the item's energy capability when the stack has one, and otherwise an "Energy" int kept in
 * the stack's custom data. SkyRiderHandler calls hasEnergy before flight each tick and then
 * consumeEnergy, and calls setEnergy(stack, 0) when a charge fails.
 */
package net.alrono.item;

import java.util.List;

import net.alrono.energy.CustomEnergyStorage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class SkyRiderItem extends Item {
    /**
     * Caps the custom-data fallback in setEnergy and getBarWidth, and is the maximum in the
     * tooltip even when the capability reports its own maximum.
     */
    public static final int MAX_ENERGY = 500000; // 500k FE battery

    public SkyRiderItem() {
        super(new Item.Properties().stacksTo(1));
    }

    // Enable vanilla durability-style charging bar
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    // Scale width of energy bar based on current capacity
    @Override
    public int getBarWidth(ItemStack stack) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null && energy.getMaxEnergyStored() > 0) {
            // For example, 250000 of 500000 gives 13 * 0.5 = 6.5, which rounds to 7 of 13 pixels;
            // the > 0 check prevents division by zero.
            return Math.round(13.0f * energy.getEnergyStored() / energy.getMaxEnergyStored());
        }
        // Without the capability, the stored int, as in the tooltip.
        return Math.round(13.0f * getEnergy(stack) / MAX_ENERGY);
    }

    // Cyberpunk electric cyan color (Hex code 0x00E5FF)
    @Override
    public int getBarColor(ItemStack stack) {
        return 0x00E5FF;
    }

    @Override
    public void appendHoverText(ItemStack stack, net.minecraft.world.item.Item.TooltipContext context, List<Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        int current = energy != null ? energy.getEnergyStored() : getEnergy(stack);
        
        String curStr = CustomEnergyStorage.formatEnergy(current);
        // The maximum shown is always MAX_ENERGY, whichever source gave the current value.
        String maxStr = CustomEnergyStorage.formatEnergy(MAX_ENERGY);
        
        tooltip.add(Component.literal("§bEnergy: §f" + curStr + " / " + maxStr));
        tooltip.add(Component.literal("§7Fly High Speed"));
        tooltip.add(Component.literal("§e[Sprint/Ctrl] §7Hyper-speed boost"));
    }

    public static int getEnergy(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Reads from a copy of the tag; a stack without the key reads as 0.
        return customData.copyTag().getInt("Energy");
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps into 0..MAX_ENERGY, so -10 is stored as 0 and 600000 as 500000.
        int clamped = Math.max(0, Math.min(MAX_ENERGY, energy));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", clamped));
    }

    // Helper method to consume energy if enough is stored
    public static boolean consumeEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            // All-or-nothing: energy is taken only when the full amount is stored, and nothing is
            // taken otherwise.
            if (energy.getEnergyStored() >= amount) {
                energy.extractEnergy(amount, false);
                return true;
            }
            return false;
        }
        // Fallback to the stored custom data when no energy capability is present
        int current = getEnergy(stack);
        // The fallback works the same way: with 100 stored and a cost of 175, it returns false and
        // the value stays 100.
        if (current >= amount) {
            setEnergy(stack, current - amount);
            return true;
        }
        return false;
    }

    // Helper method to check if sufficient energy exists
    public static boolean hasEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            // Only checks the amount and never changes the stored energy.
            return energy.getEnergyStored() >= amount;
        }
        return getEnergy(stack) >= amount;
    }
}
