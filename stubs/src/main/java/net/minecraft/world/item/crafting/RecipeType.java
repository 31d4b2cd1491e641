// Stand-in for Minecraft 1.21.1's RecipeType: the kind of a recipe.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");
    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<T>() { @Override public String toString() { return name; } };
    }
}
