/*
 * Shared behavior for chargeable capacitor items that, while switched on, push their stored energy
 * into other energy-capable items in the holding player's inventory. The on/off state is a boolean
 * "Active" in the stack's custom-data component: use flips it, isFoil shows it as glint, and
 * inventoryTick reads it every server tick. Energy amounts come only from the stack's NeoForge
 * item energy capability, which drives the durability bar, the tooltip and the transfers.
 * Subclasses supply the capacity, per-tick transfer budget, title color and rarity through the
 * constructor.
 */
package net.alrono.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.capabilities.Capabilities;

public abstract class BaseCapacitorItem extends Item {
    private final int capacity;
    /**
     * Total energy inventoryTick may move in one tick, shared by all receiving items rather than
     * granted to each.
     */
    private final int maxTransfer;
    private final int titleColor;

    public BaseCapacitorItem(int capacity, int maxTransfer, int titleColor, Rarity rarity) {
        // Capacitors never stack, so each stack carries its own energy and Active flag.
        super(new Item.Properties().stacksTo(1).rarity(rarity));
        this.capacity = capacity;
        this.maxTransfer = maxTransfer;
        this.titleColor = titleColor;
    }

    public int getCapacity() {
        return capacity;
    }
    public int getMaxTransfer() {
        return maxTransfer;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public static boolean isActive(ItemStack stack) {
        // With no custom data the EMPTY fallback is used, and getBoolean on a missing key gives
        // false, so a new stack starts inactive.
        net.minecraft.world.item.component.CustomData customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
        return customData.copyTag().getBoolean("Active");
    }

    public static void setActive(ItemStack stack, boolean active) {
        // Only the "Active" key is written; other keys already in the custom-data tag are kept.
        net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putBoolean("Active", active);
        });
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint serves as the visible on/off indicator.
        return isActive(stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Always shown, even when full, so the bar acts as a charge gauge.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide; for example 300,000 of 600,000 gives round(6.5) = 7. With no
        // capability or a zero maximum the bar stays empty, which avoids dividing by zero.
        net.neoforged.neoforge.energy.IEnergyStorage energy = stack.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.ITEM);
        if (energy != null && energy.getMaxEnergyStored() > 0) {
            return Math.round(13.0F * energy.getEnergyStored() / energy.getMaxEnergyStored());
        }
        return 0;
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x00FF44;
    }

    /**
     * Examples: 2,000,000 gives "2 MFE", 1,500,000 gives "1,5 MFE" (the German locale uses a
     * decimal comma), 1,999 gives "1 kFE" because the integer division truncates, and 999 or any
     * negative value stays in plain "FE".
     */
    public static String formatCapacitorEnergy(long fe) {
        if (fe >= 1_000_000) {
            double mfe = fe / 1_000_000.0;
            if (fe % 1_000_000 == 0) {
                return String.format(java.util.Locale.GERMAN, "%.0f MFE", mfe);
            } else {
                return String.format(java.util.Locale.GERMAN, "%.1f MFE", mfe);
            }
        } else if (fe >= 1_000) {
            long kfe = fe / 1_000;
            return kfe + " kFE";
        } else {
            return fe + " FE";
        }
    }

    /**
     * Changes to energy or the Active flag alter the stack's data each tick, so comparing whole
     * stacks would replay the hand animation while charging.
     */
    @Override
    public boolean shouldCauseReequipAnimation(net.minecraft.world.item.ItemStack oldStack, net.minecraft.world.item.ItemStack newStack, boolean slotChanged) {
        // Only switch animation if slot changed or item type changed
        return slotChanged || !oldStack.is(newStack.getItem());
    }

    @Override
    public void appendHoverText(
            net.minecraft.world.item.ItemStack stack,
            Item.TooltipContext context,
            java.util.List<Component> tooltip,
            net.minecraft.world.item.TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The description line is a translation key built from the item's description id plus
        // ".description_0".
        tooltip.add(Component.translatable(this.getDescriptionId() + ".description_0"));
        var energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        if (energy != null) {
            String current = formatCapacitorEnergy(energy.getEnergyStored());
            String max = formatCapacitorEnergy(energy.getMaxEnergyStored());
            // Both current and maximum energy go through formatCapacitorEnergy, so they share the
            // same units rules.
            tooltip.add(Component.literal("§aEnergy: §f" + current + " / " + max));
        }
        if (isActive(stack)) {
            tooltip.add(Component.literal("§a[ACTIVE]"));
        } else {
            tooltip.add(Component.literal("§c[INACTIVE]"));
        }
        tooltip.add(Component.literal("§7Right-click to toggle inventory charging."));
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The flag is toggled on both client and server so the held stack updates at once; sound
        // and message are sent only from the server.
        boolean nowActive = !isActive(stack);
        setActive(stack, nowActive);

        if (!level.isClientSide()) {
            // A null player argument makes the sound play for everyone nearby, including the user.
            // The pitch is higher on activation than on deactivation.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    nowActive ? net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE : net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8F, nowActive ? 1.2F : 0.9F);
            player.displayClientMessage(
                    Component.literal(nowActive ? "§a" + getName(stack).getString() + " [ACTIVE]" : "§c" + getName(stack).getString() + " [INACTIVE]"),
                    true
            );
        }

        // This returns success on the client, which swings the hand, and consume on the server.
        return net.minecraft.world.InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, net.minecraft.world.level.Level world, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        // Transfers run only on the server and only while a player carries the stack.
        if (!world.isClientSide() && entity instanceof net.minecraft.world.entity.player.Player player) {
            // Require Active state
            if (!isActive(stack)) return;

            net.neoforged.neoforge.energy.IEnergyStorage selfCap = stack.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.ITEM);
            if (selfCap == null) return;

            // Stop functioning and auto-deactivate if depleted
            if (selfCap.getEnergyStored() <= 0) {
                setActive(stack, false);
                // Trigger auto-deactivation sound/notification on server
                world.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.7F, 0.8F);
                player.displayClientMessage(Component.literal("§c" + getName(stack).getString() + " depleted and deactivated!"), true);
                return;
            }

            // Remaining transfer budget for this tick
            int transferRemaining = this.maxTransfer;

            // List all inventory slots to check (Main, Armor, Offhand)
            List<net.minecraft.world.item.ItemStack> invList = new java.util.ArrayList<>();
            // The list is built as main inventory, then armor, then offhand, so earlier slots are
            // filled first when the budget runs short.
            invList.addAll(player.getInventory().items);
            invList.addAll(player.getInventory().armor);
            invList.addAll(player.getInventory().offhand);

            for (net.minecraft.world.item.ItemStack targetStack : invList) {
                if (transferRemaining <= 0) break;
                // Other capacitors are skipped so that two active capacitors cannot pass energy
                // back and forth.
                if (targetStack.isEmpty() || targetStack == stack || targetStack.getItem() instanceof BaseCapacitorItem) continue;

                net.neoforged.neoforge.energy.IEnergyStorage targetCap = targetStack.getCapability(net.neoforged.neoforge.capabilities.Capabilities.EnergyStorage.ITEM);
                if (targetCap == null || !targetCap.canReceive()) continue;

                int needed = targetCap.getMaxEnergyStored() - targetCap.getEnergyStored();
                if (needed <= 0) continue;

                // Cap transfer by remaining budget and available source energy
                int toExtract = Math.min(needed, transferRemaining);
                // The simulated extraction shows how much the capacitor can give without removing
                // any energy yet.
                int maxExtract = selfCap.extractEnergy(toExtract, true);
                if (maxExtract <= 0) continue;

                // Transfer to target
                int accepted = targetCap.receiveEnergy(maxExtract, false);
                if (accepted > 0) {
                    selfCap.extractEnergy(accepted, false);
                    transferRemaining -= accepted;

                    // Re-check self-deactivation after extraction
                    if (selfCap.getEnergyStored() <= 0) {
                        setActive(stack, false);
                        world.playSound(null, player.getX(), player.getY(), player.getZ(),
                                net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE,
                                net.minecraft.sounds.SoundSource.PLAYERS, 0.7F, 0.8F);
                        player.displayClientMessage(Component.literal("§c" + getName(stack).getString() + " depleted and deactivated!"), true);
                        return;
                    }
                }
            }
        }
    }
}
