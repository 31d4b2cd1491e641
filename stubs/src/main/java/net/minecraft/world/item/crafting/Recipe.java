// Stand-in for Minecraft 1.21.1's Recipe: ingredients that make a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    /**
     * Minecraft declares assemble without a body; here it copies the result.
     */
    default ItemStack assemble(T input, HolderLookup.Provider registries) { return getResultItem(registries).copy(); }
    ItemStack getResultItem(HolderLookup.Provider registries);
    NonNullList<Ingredient> getIngredients();
    default boolean isSpecial() { return false; }
    RecipeType<?> getType();
}
