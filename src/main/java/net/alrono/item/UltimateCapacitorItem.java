/*
 * A capacitor that passes fixed numbers, a red colour and epic rarity to its base class, and shows
 * its name in that colour.
 */
package net.alrono.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class UltimateCapacitorItem extends BaseCapacitorItem {
    public UltimateCapacitorItem() {
        super(15500000, 100000, 0xC50C17, Rarity.EPIC);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Ultimate Capacitor").withStyle(s -> s.withColor(0xC50C17));
    }
}
