/*
 * Defines a single-stack chargeable item whose energy comes from the stack's energy capability
 * when one is present, and otherwise from an integer kept in its custom data. The durability bar
 * and tooltip show that charge. The static helpers let the handler test and spend charge, each
 * checking the capability first and falling back to the stored integer.
 */
package net.alrono.item;

import java.util.List;

import net.alrono.energy.CustomEnergyStorage;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class PhantomCapeItem extends Item {

    /**
     * Upper bound for the stored integer and the maximum used by the fallback bar and by the
     * tooltip.
     */
    public static final int MAX_ENERGY = 500000;

    public PhantomCapeItem() {
        // Limited to one per stack, so each cape carries its own charge.
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows at every charge level, empty and full included.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null && energy.getMaxEnergyStored() > 0) {
            // Scales charge onto a 13-step bar: 250000 of 500000 gives 6.5, rounded to 7. The
            // positive-maximum check avoids dividing by zero.
            return Math.round(13.0F * energy.getEnergyStored() / energy.getMaxEnergyStored());
        }
        // Without the capability, the stored int, as in the tooltip.
        return Math.round(13.0F * getEnergy(stack) / MAX_ENERGY);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x00E5FF; // Cyan bar
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // The current value prefers the capability, but the maximum shown is always MAX_ENERGY.
        int current = energy != null ? energy.getEnergyStored() : getEnergy(stack);

        String curStr = CustomEnergyStorage.formatEnergy(current);
        String maxStr = CustomEnergyStorage.formatEnergy(MAX_ENERGY);

        tooltip.add(Component.literal("§dEnergy: §f" + curStr + " / " + maxStr));
        tooltip.add(Component.literal("§7Allows phasing through solid walls and blocks."));
        tooltip.add(Component.literal("§e[Shift] §7Sink down through the floor."));
        tooltip.add(Component.literal("§c[Sprint/Ctrl] §7Phase speed boost mode."));
    }

    // --- Energy logic using item data components ---
    public static int getEnergy(ItemStack stack) {
        net.minecraft.world.item.component.CustomData customData =
                stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
        // A stack with no custom data, or no Energy key, reads as 0.
        return customData.copyTag().getInt("Energy");
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps into 0 to MAX_ENERGY: 600000 is stored as 500000 and -5 as 0.
        int bounded = Math.max(0, Math.min(MAX_ENERGY, energy));
        net.minecraft.world.item.component.CustomData.update(
                net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                stack,
                tag -> tag.putInt("Energy", bounded)
        );
    }

    /**
     * Spends the full amount or nothing; an insufficient charge returns false and leaves the store
     * unchanged.
     */
    public static boolean consumeEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            if (energy.getEnergyStored() >= amount) {
                energy.extractEnergy(amount, false);
                return true;
            }
            return false;
        }
        // Fallback to internal data tracking
        int current = getEnergy(stack);
        if (current >= amount) {
            setEnergy(stack, current - amount);
            return true;
        }
        return false;
    }

    /**
     * Reads from the same source as consumeEnergy, so a check here agrees with a later spend of
     * the same amount.
     */
    public static boolean hasEnergy(ItemStack stack, int amount) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            return energy.getEnergyStored() >= amount;
        }
        return getEnergy(stack) >= amount;
    }
}
