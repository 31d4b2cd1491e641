/*
 * Defines a single-stack item that holds up to 777,777 energy, shows it in a bar and tooltip, and
 * passes left clicks on entities and right clicks to GravitonHandler, on the server side only. The
 * bar and tooltip prefer the item energy capability. The static getEnergy, setEnergy,
 * consumeEnergy and hasEnergy helpers work only on the int stored under "Energy" in the stack's
 * custom data.
 */
package net.alrono.item;

import java.util.List;

import net.alrono.energy.CustomEnergyStorage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class GravitonItem extends Item {
    public static final int MAX_ENERGY = 777_777;

    public GravitonItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null && energy.getMaxEnergyStored() > 0) {
            // Scales the charge to the 13-pixel bar: 388,888 of 777,777 gives about 6.49999, which
            // rounds to 6.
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
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // The capability value is used when present, and the stored int otherwise.
        int current = energy != null ? energy.getEnergyStored() : getEnergy(stack);
        
        String curStr = CustomEnergyStorage.formatEnergy(current);
        String maxStr = CustomEnergyStorage.formatEnergy(MAX_ENERGY);
        
        tooltip.add(Component.literal("§bEnergy: §f" + curStr + " / " + maxStr));
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // GravitonHandler is called only on the server, but true is returned on both sides, so the
        // normal attack on the entity does not go ahead.
        if (!player.level().isClientSide()) {
            GravitonHandler.launchHeldTarget(player);
        }
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            GravitonHandler.onItemRightClick(player, stack);
        }
        // Reports success on the client, which plays the arm swing, and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    public static int getEnergy(ItemStack stack) {
        // A stack without custom data reads as an empty tag, so a missing "Energy" key gives 0.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        return tag.getInt("Energy");
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps to the range 0 to MAX_ENERGY: 800,000 stores 777,777 and a negative value stores
        // 0.
        int clamped = Math.max(0, Math.min(MAX_ENERGY, energy));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", clamped));
    }

    public static boolean consumeEnergy(ItemStack stack, int amount) {
        // All or nothing: with 50 stored and 60 requested, nothing changes and false is returned.
        int current = getEnergy(stack);
        if (current >= amount) {
            setEnergy(stack, current - amount);
            return true;
        }
        return false;
    }

    public static boolean hasEnergy(ItemStack stack, int amount) {
        // Checks only the stored int, not the capability.
        return getEnergy(stack) >= amount;
    }
}
