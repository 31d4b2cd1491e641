/*
 * Defines single-stack, fire-resistant boots whose energy comes from the item energy capability
 * when the stack has one, and otherwise from an int stored under "Energy" in the stack's custom
 * data. The durability bar and the tooltip show that level. The static hasEnergy, consumeEnergy,
 * getEnergy and setEnergy helpers are what ElementalBootsHandler calls on every damage event and
 * tick.
 */
package net.alrono.item;

import java.util.List;

import net.alrono.energy.CustomEnergyStorage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class ElementalBootsItem extends Item {
    /**
     * Upper bound for the stored int. setEnergy clamps to it, and the fallback bar and the tooltip
     * divide by it. At 10 per tick over fluid, a full charge lasts 50,000 ticks, about 41.7
     * minutes.
     */
    public static final int MAX_ENERGY = 500_000;

    public ElementalBootsItem() {
        super(new Item.Properties().stacksTo(1).fireResistant());
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null && energy.getMaxEnergyStored() > 0) {
            // Scales the charge to the 13-pixel bar: 250,000 of 500,000 gives 6.5, which rounds to
            // 7.
            return Math.round(13.0F * energy.getEnergyStored() / energy.getMaxEnergyStored());
        }
        // Without the capability, the stored int, as in the tooltip.
        return Math.round(13.0F * getEnergy(stack) / MAX_ENERGY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x00E5FF;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // The capability value wins when present, so the tooltip matches the bar.
        int current = energy != null ? energy.getEnergyStored() : getEnergy(stack);

        String curStr = CustomEnergyStorage.formatEnergy(current);
        String maxStr = CustomEnergyStorage.formatEnergy(MAX_ENERGY);

        tooltip.add(Component.literal("§bEnergy: §f" + curStr + " / " + maxStr));
        tooltip.add(Component.literal("§7Walk on fluids"));
        tooltip.add(Component.literal("§7Immunity to fire and lava"));
    }

    public static int getEnergy(ItemStack stack) {
        // A stack without custom data reads as an empty tag, and getInt returns 0 for a missing
        // key, so a fresh pair reads as empty.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getInt("Energy");
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps to the range 0 to MAX_ENERGY: -5 stores 0 and 600,000 stores 500,000.
        int clamped = Math.max(0, Math.min(MAX_ENERGY, energy));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", clamped));
    }

    public static boolean consumeEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            // The balance is checked before extracting, so a request larger than the stored amount
            // takes nothing and returns false.
            if (energy.getEnergyStored() >= amount) {
                energy.extractEnergy(amount, false);
                return true;
            } else {
                return false;
            }
        }

        // Without the capability, the same all-or-nothing rule applies to the stored int: 8 stored
        // with 10 requested leaves 8 and returns false.
        int current = getEnergy(stack);
        if (current >= amount) {
            setEnergy(stack, current - amount);
            return true;
        }
        return false;
    }

    public static boolean hasEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            // Reads the same source that consumeEnergy would draw from.
            return energy.getEnergyStored() >= amount;
        }
        return getEnergy(stack) >= amount;
    }
}
