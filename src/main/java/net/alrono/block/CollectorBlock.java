package net.alrono.block;

import net.alrono.block.entity.CollectorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block of the collector: its block entity pulls items and XP every server tick and keeps them in
 * 96 slots, which spill out when the block is removed.
 */
public class CollectorBlock extends Block implements EntityBlock {
	public CollectorBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The block entity is the menu provider; the position goes to the client menu.
		if (entity instanceof ServerPlayer player && world.getBlockEntity(pos) instanceof CollectorBlockEntity be) {
			player.openMenu(be, pos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new CollectorBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Collection runs on the server only.
		return level.isClientSide() ? null : (l, p, s, be) -> {
			if (be instanceof CollectorBlockEntity collector) collector.performCollection();
		};
	}

	@Override
	public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Only a real replacement spills the slots; a state change of the same block keeps them.
		if (state.getBlock() != newState.getBlock()) {
			if (world.getBlockEntity(pos) instanceof CollectorBlockEntity be) Containers.dropContents(world, pos, be);
			super.onRemove(state, world, pos, newState, isMoving);
		}
	}
}
