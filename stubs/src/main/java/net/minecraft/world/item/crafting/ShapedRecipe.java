// Stand-in for Minecraft 1.21.1's ShapedRecipe: ingredients in a fixed pattern.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;
    public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) { this.width = width; this.height = height; this.ingredients = ingredients; this.result = result; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    /**
     * Tries every offset, because these inputs are not trimmed; Minecraft compares only a trimmed
     * input of exactly the recipe's size.
     */
    @Override public boolean matches(CraftingInput input, Level level) {
        for (int dx = 0; dx <= input.width() - width; dx++)
            for (int dy = 0; dy <= input.height() - height; dy++)
                for (boolean mirror : new boolean[] {false, true}) if (matchesAt(input, dx, dy, mirror)) return true;
        return false;
    }
    private boolean matchesAt(CraftingInput input, int dx, int dy, boolean mirror) {
        for (int x = 0; x < input.width(); x++)
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx, py = y - dy;
                Ingredient ing = px >= 0 && py >= 0 && px < width && py < height ? ingredients.get((mirror ? width - 1 - px : px) + py * width) : Ingredient.EMPTY;
                ItemStack stack = input.getItem(x, y);
                if (ing.isEmpty() ? !stack.isEmpty() : !ing.test(stack)) return false;
            }
        return true;
    }
}
