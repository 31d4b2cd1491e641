/*
 * Defines the wand item, a single-stack tool that keeps its mode and stored energy in the stack's
 * custom data tag. Sneak-use cycles the mode. Plain use checks a minimum energy, starts the hold
 * and fires one shot through EclipseWandHandler. onUseTick then charges upkeep each tick and fires
 * again every few ticks, depending on mode, drawing only the trail in between. The energy bar and
 * tooltip read the stack's energy capability when present and fall back to the tag.
 */
package net.alrono.item;

import java.util.List;

import net.alrono.energy.CustomEnergyStorage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class EclipseWandItem extends Item {
    /**
     * The upper clamp for setEnergy, and the full-bar value when no capability is present.
     */
    public static final int MAX_ENERGY = 800000;
    /**
     * Charged on every server use tick after the first; the hold stops when it can't be paid.
     */
    public static final int CONTINUOUS_UPKEEP_FE = 120;

    /**
     * Declaration order sets the cycle order of next(): SINGLE, 3x3, 5x5, ECLIPSE, then back to
     * SINGLE. id is the value stored in the tag. energyCost is the flat per-shot cost, or
     * ECLIPSE's base cost before its per-block charge.
     */
    public enum WandMode {
        SINGLE("Single", "§aSingle", 400),
        AREA_3X3("3x3", "§e3x3", 3200),
        AREA_5X5("5x5", "§65x5", 8000),
        ECLIPSE("Eclipse", "§d§lEclipse", 2000);

        private final String id;
        private final String displayName;
        private final int energyCost;

        WandMode(String id, String displayName, int energyCost) {
            this.id = id;
            this.displayName = displayName;
            this.energyCost = energyCost;
        }

        public String getId() { return id; }
        public String getDisplayName() { return displayName; }
        public int getEnergyCost() { return energyCost; }

        public WandMode next() {
            WandMode[] vals = WandMode.values();
            return vals[(this.ordinal() + 1) % vals.length];
        }

        /**
         * The lookup ignores case; an id that matches nothing, including a missing Mode entry,
         * gives SINGLE.
         */
        public static WandMode fromId(String id) {
            for (WandMode m : WandMode.values()) {
                if (m.id.equalsIgnoreCase(id)) return m;
            }
            return SINGLE;
        }
    }

    public EclipseWandItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        // Without the capability, the stored int, as in the tooltip.
        if (energy == null || energy.getMaxEnergyStored() <= 0) return Math.round(13.0F * getEnergy(stack) / MAX_ENERGY);
        // The bar spans 0 to 13; for example, 400000 of 800000 FE gives round(6.5) = 7.
        return Math.round(13.0F * energy.getEnergyStored() / energy.getMaxEnergyStored());
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x00E5FF;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        WandMode mode = getMode(stack);
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        int current = energy != null ? energy.getEnergyStored() : getEnergy(stack);
        String curStr = CustomEnergyStorage.formatEnergy(current);
        String maxStr = CustomEnergyStorage.formatEnergy(MAX_ENERGY);

        tooltip.add(Component.literal("§7Mode: " + mode.getDisplayName()));
        tooltip.add(Component.literal("§bEnergy: §f" + curStr + " / " + maxStr));
        tooltip.add(Component.literal("§8• §7Shift + Right-Click: §fChange Mode"));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Sneak-use changes the mode on both sides; the sound plays on the client and the message
        // is sent from the server.
        if (player.isShiftKeyDown()) {
            WandMode nextMode = cycleMode(stack);
            if (level.isClientSide()) {
                level.playSound(player, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.8F, 1.4F);
            } else {
                player.displayClientMessage(Component.literal("§6§lEclipse Wand §8» §7Mode: " + nextMode.getDisplayName()), true);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }

        int currentEnergy = getEnergy(stack);
        // 150 is below every mode's cost, so use can pass here while fireLaser still refuses the
        // shot for lack of energy.
        if (currentEnergy < 150) {
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.literal("§c§lEclipse Wand: §7Not enough energy!"), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        // The hold started here drives onUseTick, and the first shot fires right away below.
        player.startUsingItem(hand);
        if (level.isClientSide()) {
            EclipseWandHandler.renderLaserRay(player, stack);
        } else {
            EclipseWandHandler.fireLaser(player, stack, false);
        }
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is an hour at 20 ticks per second; onUseTick subtracts the remaining count
        // from it to get the ticks held.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int count) {
        if (living instanceof Player player) {
            // count runs down from the duration, so ticksUsed is the number of ticks held; ticks 0
            // and 1 are skipped, since use has already fired.
            int ticksUsed = getUseDuration(stack, living) - count;
            if (ticksUsed <= 1) return;

            if (level.isClientSide()) {
                EclipseWandHandler.renderLaserRay(player, stack);
                return;
            }

            // Upkeep is charged on every server tick held, whether the beam fires or not, at 120
            // FE per tick.
            if (!consumeEnergy(stack, CONTINUOUS_UPKEEP_FE)) {
                player.stopUsingItem();
                player.displayClientMessage(Component.literal("§c§lEclipse Wand: §7Energy depleted!"), true);
                return;
            }

            WandMode mode = getMode(stack);
            // Ticks between shots: in 3x3 mode, for example, a shot fires when ticksUsed is 8, 16
            // and so on, and the other ticks only draw the trail.
            int miningRate = switch (mode) {
                case SINGLE -> 4;
                case AREA_3X3 -> 8;
                case AREA_5X5 -> 12;
                case ECLIPSE -> 8;
            };

            if (ticksUsed % miningRate == 0) {
                EclipseWandHandler.fireLaser(player, stack, true);
            } else {
                EclipseWandHandler.renderLaserRay(player, stack);
            }
        }
    }

    /**
     * Mode and energy are read from a copy of the custom data tag; writes go through
     * CustomData.update.
     */
    public static WandMode getMode(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        String id = customData.copyTag().getString("Mode");
        return WandMode.fromId(id);
    }

    public static void setMode(ItemStack stack, WandMode mode) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString("Mode", mode.getId());
        });
    }

    public static WandMode cycleMode(ItemStack stack) {
        WandMode next = getMode(stack).next();
        setMode(stack, next);
        return next;
    }

    public static int getEnergy(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return customData.copyTag().getInt("Energy");
    }

    /**
     * The value is clamped to 0..MAX_ENERGY before it is stored.
     */
    public static void setEnergy(ItemStack stack, int energy) {
        int clamped = Math.max(0, Math.min(MAX_ENERGY, energy));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt("Energy", clamped);
        });
    }

    /**
     * All or nothing: if the stored energy is short, nothing is taken and false is returned.
     */
    public static boolean consumeEnergy(ItemStack stack, int amount) {
        int current = getEnergy(stack);
        if (current >= amount) {
            setEnergy(stack, current - amount);
            return true;
        }
        return false;
    }

    public static boolean hasEnergy(ItemStack stack, int amount) {
        return getEnergy(stack) >= amount;
    }
}
