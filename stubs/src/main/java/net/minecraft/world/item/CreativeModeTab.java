// Stand-in for Minecraft 1.21.1's CreativeModeTab: a titled, ordered list of item stacks.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final boolean searchBar;
    private List<ItemStack> displayItems;

    private CreativeModeTab(Builder b) { displayName = b.title; iconGenerator = b.icon; displayItemsGenerator = b.generator; searchBar = b.searchBar; }
    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return displayName; }
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // This stub ignores visibility, so SEARCH_TAB_ONLY stacks also land in displayItems,
        // unlike Minecraft, which lists them only for search.
        displayItemsGenerator.accept(parameters, (stack, visibility) -> {
            if (stack.getCount() != 1) throw new IllegalArgumentException("Tab stacks must have a count of 1: " + stack);
            for (ItemStack s : items) if (ItemStack.isSameItemSameComponents(s, stack)) throw new IllegalStateException("Item " + stack + " was added to tab " + displayName.getString() + " twice");
            items.add(stack);
        });
        displayItems = Collections.unmodifiableList(items);
    }
    /**
     * This stub builds lazily on first call with hasPermissions false, unlike Minecraft's
     * getDisplayItems, which stays empty until buildContents runs.
     */
    public Collection<ItemStack> getDisplayItems() { if (displayItems == null) buildContents(new ItemDisplayParameters(false)); return displayItems; }

    public record ItemDisplayParameters(boolean hasPermissions) {}
    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
    @FunctionalInterface public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }
    @FunctionalInterface public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }
    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};
        private boolean searchBar;
        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public Builder withSearchBar() { searchBar = true; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
