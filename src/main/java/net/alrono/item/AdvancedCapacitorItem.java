/*
 * Advanced capacitor tier with 600,000 capacity, a 10,000 per-tick transfer budget, green title
 * color, common rarity and a fixed green display name.
 */
package net.alrono.item;

import net.minecraft.world.item.Rarity;

public class AdvancedCapacitorItem extends BaseCapacitorItem {
    public AdvancedCapacitorItem() {
        super(600_000, 10_000, 0x55FF55, Rarity.COMMON);
    }

    @Override
    public net.minecraft.network.chat.Component getName(net.minecraft.world.item.ItemStack stack) {
        return net.minecraft.network.chat.Component.literal("Advanced Capacitor").withStyle(net.minecraft.ChatFormatting.GREEN);
    }
}
