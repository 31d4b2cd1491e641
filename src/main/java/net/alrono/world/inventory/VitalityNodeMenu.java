package net.alrono.world.inventory;

import net.alrono.block.VitalityNodeHandler.VitalityNodeSavedData;
import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.init.AlronoModMenus;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Only the player's inventory, plus button 0 of VitalityNodeScreen, which toggles the node's aura.
 */
public class VitalityNodeMenu extends AbstractContainerMenu {
	private final BlockPos pos;
	private final VitalityNodeBlockEntity blockEntity;

	public VitalityNodeMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(AlronoModMenus.VITALITY_NODE_GUI.get(), id);
		// The buffer holds only the block position; the block entity is looked up there.
		this.pos = extraData.readBlockPos();
		this.blockEntity = inv.player.level().getBlockEntity(pos) instanceof VitalityNodeBlockEntity be ? be : null;
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				this.addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 88 + row * 18));
		for (int col = 0; col < 9; col++)
			this.addSlot(new Slot(inv, col, 8 + col * 18, 148));
	}

	/**
	 * Null when no VitalityNodeBlockEntity is at the position.
	 */
	public VitalityNodeBlockEntity getBlockEntity() {
		return blockEntity;
	}

	/**
	 * Button 0 switches an active node off at once. An inactive one only joins the saved set;
	 * VitalityNodeHandler marks it active on its next tick and switches it off when energy runs out.
	 */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id != 0 || blockEntity == null || !(player.level() instanceof ServerLevel level)) {
			return false;
		}
		VitalityNodeSavedData data = VitalityNodeSavedData.get(level);
		if (blockEntity.isActive()) {
			data.setActive(pos, false);
			blockEntity.setActive(false);
		} else {
			data.setActive(pos, true);
		}
		return true;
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
