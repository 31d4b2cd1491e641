// Stand-in for Minecraft 1.21.1's ShapelessRecipe: ingredients in any grid position.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;
    public ShapelessRecipe(String group, ItemStack result, NonNullList<Ingredient> ingredients) { this.result = result; this.ingredients = ingredients; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    /**
     * Greedy: each stack takes the first ingredient it fits, so overlapping ingredients can fail
     * where Minecraft's full matching finds an assignment.
     */
    @Override public boolean matches(CraftingInput input, Level level) {
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) continue;
            int i = 0;
            while (i < left.size() && !left.get(i).test(stack)) i++;
            if (i == left.size()) return false;
            left.remove(i);
        }
        return left.isEmpty();
    }
}
