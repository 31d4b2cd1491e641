// Stand-in for Minecraft 1.21.1's EnchantmentHelper: writes a stack's enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Enchanted books get stored enchantments, and every other stack gets ordinary enchantments.
 */
public class EnchantmentHelper {
    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.set(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, enchantments);
    }
}
