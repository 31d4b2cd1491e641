// Stand-in for Minecraft 1.21.1's RecipeManager: the recipes read from the data packs.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : recipes) if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        return out;
    }
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
    }

    public void load(Map<ResourceLocation, JsonObject> jsons) { // stand-in only
        recipes.clear();
        jsons.forEach((id, json) -> {
            try {
                Recipe<?> r = parse(json);
                if (r != null) recipes.add(new RecipeHolder<>(id, r));
            } catch (RuntimeException e) {
                System.err.println("Skipping recipe " + id + ": " + e.getMessage());
            }
        });
    }

    private static Recipe<?> parse(JsonObject json) {
        String type = ResourceLocation.parse(json.get("type").getAsString()).toString();
        String group = json.has("group") ? json.get("group").getAsString() : "";
        // Only these three types are read; any other returns null and is dropped silently, whereas
        // Minecraft parses every registered type and logs an unknown one.
        switch (type) {
            case "minecraft:crafting_shaped": {
                JsonArray pattern = json.getAsJsonArray("pattern");
                JsonObject key = json.getAsJsonObject("key");
                int h = pattern.size(), w = 0;
                // Short rows are padded with empty slots and blank edge rows or columns are kept;
                // Minecraft rejects unequal rows and trims blank edges.
                for (JsonElement row : pattern) w = Math.max(w, row.getAsString().length());
                NonNullList<Ingredient> ings = NonNullList.withSize(w * h, Ingredient.EMPTY);
                for (int y = 0; y < h; y++) {
                    String row = pattern.get(y).getAsString();
                    for (int x = 0; x < row.length(); x++) {
                        String c = String.valueOf(row.charAt(x));
                        if (!c.equals(" ")) {
                            if (!key.has(c)) throw new IllegalArgumentException("pattern symbol '" + c + "' not in key");
                            ings.set(x + y * w, ingredient(key.get(c)));
                        }
                    }
                }
                return new ShapedRecipe(w, h, ings, stack(json.get("result")));
            }
            case "minecraft:crafting_shapeless": {
                NonNullList<Ingredient> ings = NonNullList.create();
                // No count check; Minecraft rejects a shapeless recipe with no ingredients or more
                // than nine.
                for (JsonElement e : json.getAsJsonArray("ingredients")) ings.add(ingredient(e));
                return new ShapelessRecipe(group, stack(json.get("result")), ings);
            }
            case "minecraft:smelting":
                return new SmeltingRecipe(group, ingredient(json.get("ingredient")), stack(json.get("result")),
                    json.has("experience") ? json.get("experience").getAsFloat() : 0, json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
            default:
                return null;
        }
    }

    private static Ingredient ingredient(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("tag")) tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
            else items.add(item(o.get("item").getAsString()));
        }
        return Ingredient.of(items, tags);
    }

    private static ItemStack stack(JsonElement json) {
        if (json.isJsonPrimitive()) return new ItemStack(item(json.getAsString()));
        JsonObject o = json.getAsJsonObject();
        // Any components given for the result are ignored.
        return new ItemStack(item(o.has("id") ? o.get("id").getAsString() : o.get("item").getAsString()), o.has("count") ? o.get("count").getAsInt() : 1);
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new IllegalArgumentException("unknown item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }
}
