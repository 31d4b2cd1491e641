// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: a menu's id, type and slots, with stack moving between slots.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    @Nullable public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public void broadcastChanges() {} // one world: client and server read the same state, nothing to send
    public void removed(Player player) {}
    // Merges into stacks of the same item first, then fills empty slots, over slots [start, end).
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                boolean fits = pass == 0 ? !in.isEmpty() && ItemStack.isSameItemSameComponents(stack, in) : in.isEmpty() && slot.mayPlace(stack);
                int n = fits ? Math.min(stack.getCount(), slot.getMaxStackSize(stack) - in.getCount()) : 0;
                if (n <= 0) continue;
                if (pass == 0) { in.grow(n); stack.shrink(n); slot.setChanged(); } else slot.set(stack.split(n));
                moved = true;
            }
        }
        return moved;
    }
}
