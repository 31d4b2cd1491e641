// Stand-in for NeoForge 21.1's SidedInvWrapper: an item handler over the slots a WorldlyContainer opens on one side.
package net.neoforged.neoforge.items.wrapper;

import java.util.stream.IntStream;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class SidedInvWrapper implements IItemHandlerModifiable {
    protected final WorldlyContainer inv;
    @Nullable protected final Direction side;
    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) { this.inv = inv; this.side = side; }
    private int[] slots() { return side == null ? IntStream.range(0, inv.getContainerSize()).toArray() : inv.getSlotsForFace(side); }
    private int slot(int index) { int[] s = slots(); return index >= 0 && index < s.length ? s[index] : -1; }
    @Override public int getSlots() { return slots().length; }
    @Override public ItemStack getStackInSlot(int index) { int s = slot(index); return s < 0 ? ItemStack.EMPTY : inv.getItem(s); }
    @Override public int getSlotLimit(int index) { return inv.getMaxStackSize(); }
    @Override public boolean isItemValid(int index, ItemStack stack) { int s = slot(index); return s >= 0 && inv.canPlaceItem(s, stack) && inv.canPlaceItemThroughFace(s, stack, side); }
    @Override public void setStackInSlot(int index, ItemStack stack) { int s = slot(index); if (s >= 0) { inv.setItem(s, stack); inv.setChanged(); } }
    @Override public ItemStack insertItem(int index, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !isItemValid(index, stack)) return stack;
        int s = slot(index);
        ItemStack current = inv.getItem(s);
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
        int room = Math.min(inv.getMaxStackSize(), stack.getMaxStackSize()) - current.getCount();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.getCount());
        if (!simulate) { inv.setItem(s, stack.copyWithCount(current.getCount() + moved)); inv.setChanged(); }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }
    @Override public ItemStack extractItem(int index, int amount, boolean simulate) {
        int s = slot(index);
        if (s < 0 || amount <= 0) return ItemStack.EMPTY;
        ItemStack current = inv.getItem(s);
        if (current.isEmpty() || side != null && !inv.canTakeItemThroughFace(s, current, side)) return ItemStack.EMPTY;
        int n = Math.min(amount, current.getCount());
        if (!simulate) { inv.setItem(s, n == current.getCount() ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - n)); inv.setChanged(); }
        return current.copyWithCount(n);
    }
}
