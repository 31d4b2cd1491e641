/*
 * Configures a capacitor through BaseCapacitorItem with rare rarity, and overrides its display
 * name with a fixed literal styled light purple, the same for every stack.
 */
package net.alrono.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class ExtremeCapacitorItem extends BaseCapacitorItem {
    public ExtremeCapacitorItem() {
        super(8_500_000, 50000, 0xFF55FF, Rarity.RARE);
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Extreme Capacitor").withStyle(ChatFormatting.LIGHT_PURPLE);
    }
}
