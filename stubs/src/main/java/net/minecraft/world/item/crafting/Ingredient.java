// Stand-in for Minecraft 1.21.1's Ingredient: a set of items, given directly or by an item tag.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());
    private final List<Item> items;
    private final List<TagKey<Item>> tags;
    private Ingredient(List<Item> items, List<TagKey<Item>> tags) { this.items = items; this.tags = tags; }
    public static Ingredient of(ItemLike... items) { List<Item> l = new ArrayList<>(); for (ItemLike i : items) l.add(i.asItem()); return new Ingredient(l, List.of()); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), List.of(tag)); }
    static Ingredient of(List<Item> items, List<TagKey<Item>> tags) { return items.isEmpty() && tags.isEmpty() ? EMPTY : new Ingredient(items, tags); }
    public ItemStack[] getItems() {
        Set<Item> all = new LinkedHashSet<>(items);
        // A tag without items adds nothing here; Minecraft lists a named barrier stack for it.
        for (TagKey<Item> tag : tags) for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) all.add(h.value());
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }
    /**
     * Empty stacks always fail here, even for EMPTY; in Minecraft an empty ingredient accepts an
     * empty stack.
     */
    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        for (Item i : items) if (stack.is(i)) return true;
        for (TagKey<Item> t : tags) if (stack.is(t)) return true;
        return false;
    }
    public boolean isEmpty() { return items.isEmpty() && tags.isEmpty(); }
}
