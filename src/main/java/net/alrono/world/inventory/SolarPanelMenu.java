package net.alrono.world.inventory;

import net.alrono.block.entity.SolarPanelBlockEntity;
import net.alrono.init.AlronoModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Only the player's inventory; SolarPanelScreen reads the panel's values from the block entity.
 */
public class SolarPanelMenu extends AbstractContainerMenu {
	private final SolarPanelBlockEntity blockEntity;

	public SolarPanelMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(AlronoModMenus.SOLAR_PANEL_GUI.get(), id);
		// The buffer holds only the block position; the block entity is looked up there.
		this.blockEntity = inv.player.level().getBlockEntity(extraData.readBlockPos()) instanceof SolarPanelBlockEntity be ? be : null;
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				this.addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++)
			this.addSlot(new Slot(inv, col, 8 + col * 18, 142));
	}

	/**
	 * Null when no SolarPanelBlockEntity is at the position.
	 */
	public SolarPanelBlockEntity getBlockEntity() {
		return blockEntity;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The block has no slots, so shift-click has nowhere to move to.
		return ItemStack.EMPTY;
	}
}
