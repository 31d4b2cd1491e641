/*
 * Controls the secret block. execute opens the door of a SecretblockBlock at a given position, and
 * the break handler cancels any break of SECRETBLOCK unless the player is the block entity's owner
 * and is holding a pickaxe.
 */
package net.alrono.block;

import net.alrono.block.entity.SecretBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber
public class SecretBlockHandler {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// openDoor needs a full Level, so any other LevelAccessor does nothing.
		if (world instanceof Level level) {
			BlockPos pos = BlockPos.containing(x, y, z);
			BlockState state = level.getBlockState(pos);
			if (state.getBlock() instanceof SecretblockBlock secretBlock) {
				secretBlock.openDoor(level, pos, state);
			}
		}
	}

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (event.getState().getBlock() == AlronoModBlocks.SECRETBLOCK.get()) {
			Player player = event.getPlayer();
			LevelAccessor level = event.getLevel();
			BlockPos pos = event.getPos();
			// Without a SecretBlockEntity at the position, the break is left alone.
			if (level.getBlockEntity(pos) instanceof SecretBlockEntity be) {
				boolean isOwner = be.isOwner(player);
				// With no player, the stack is empty, so there is no pickaxe and the break is
				// cancelled.
				ItemStack held = player != null ? player.getMainHandItem() : ItemStack.EMPTY;
				// Either the pickaxe item tag or the PickaxeItem class is enough.
				boolean hasPickaxe = held.is(ItemTags.PICKAXES) || held.getItem() instanceof PickaxeItem;
				if (!(isOwner && hasPickaxe)) {
					event.setCanceled(true);
				}
			}
		}
	}
}
