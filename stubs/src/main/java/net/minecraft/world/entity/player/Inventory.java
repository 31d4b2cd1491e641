// Stand-in for Minecraft 1.21.1's Inventory: a player's 36 items (0-8 hotbar), 4 armour and 1 offhand slots, as one 41-slot container.
package net.minecraft.world.entity.player;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;
    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return items.get(selected); }
    /** Merges into stacks of the same item, then fills empty slots; true when all of the stack went in (what is left stays in it). */
    public boolean add(ItemStack stack) {
        // Merges only into the 36 main slots, in order; Minecraft tries the selected slot, then
        // the offhand, first.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack in = items.get(i);
            int n = in.isEmpty() || !ItemStack.isSameItemSameComponents(in, stack) ? 0 : Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
            if (n > 0) { in.grow(n); stack.shrink(n); }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        setChanged();
        return stack.isEmpty();
    }
    public void tick() {
        // Minecraft marks as selected the slot at the selected index in every compartment, not
        // only in the main items.
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, list == items && selected == i);
    }
    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::isEmpty)); }
    @Override public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return list.get(slot); slot -= list.size(); }
        return ItemStack.EMPTY;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) { list.set(slot, stack); return; } slot -= list.size(); }
    }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack s = getItem(slot); return s.isEmpty() ? ItemStack.EMPTY : s.split(amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack s = getItem(slot); setItem(slot, ItemStack.EMPTY); return s; }
    /**
     * Does nothing; Minecraft's counts each change.
     */
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }
    @Override public void clearContent() { compartments.forEach(NonNullList::clear); }
}
