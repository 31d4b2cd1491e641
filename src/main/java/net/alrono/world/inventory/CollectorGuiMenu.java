package net.alrono.world.inventory;

import net.alrono.block.entity.CollectorBlockEntity;
import net.alrono.init.AlronoModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The collector's 96 slots, 12 columns by 8 rows, and the player's inventory below them, where
 * CollectorGuiScreen draws them.
 */
public class CollectorGuiMenu extends AbstractContainerMenu {
	public CollectorGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(AlronoModMenus.COLLECTOR_GUI.get(), id);
		// The buffer holds only the block position; the block entity is looked up there.
		if (inv.player.level().getBlockEntity(extraData.readBlockPos()) instanceof CollectorBlockEntity blockEntity) {
			for (int row = 0; row < 8; row++)
				for (int col = 0; col < 12; col++)
					this.addSlot(new Slot(blockEntity, col + row * 12, 7 + col * 18, 36 + row * 18));
		}
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				this.addSlot(new Slot(inv, col + row * 9 + 9, 34 + col * 18, 202 + row * 18));
		for (int col = 0; col < 9; col++)
			this.addSlot(new Slot(inv, col, 34 + col * 18, 262));
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack moved = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot.hasItem()) {
			ItemStack stack = slot.getItem();
			moved = stack.copy();
			// The block's slots come first and the player's 36 after them; a stack moves what fits
			// to the other side.
			int blockSlots = this.slots.size() - 36;
			if (index < blockSlots ? !this.moveItemStackTo(stack, blockSlots, this.slots.size(), true) : !this.moveItemStackTo(stack, 0, blockSlots, false))
				return ItemStack.EMPTY;
			if (stack.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return moved;
	}
}
