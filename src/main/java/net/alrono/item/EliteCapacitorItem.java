/*
 * Configures a capacitor through BaseCapacitorItem with uncommon rarity, and uses the same colour
 * value 0x00D1F3 for its literal display name.
 */
package net.alrono.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class EliteCapacitorItem extends BaseCapacitorItem {
    public EliteCapacitorItem() {
        super(2_500_000, 25000, 0x00D1F3, Rarity.UNCOMMON);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Elite Capacitor").withStyle(style -> style.withColor(0x00D1F3));
    }
}
