/*
 * Pairs the lamp block with a GuardLampBlockEntity at each position; the block adds no ticker,
 * menu, use action or state properties of its own, so all lamp behaviour sits in that block
 * entity.
 */
package net.alrono.block;

import net.alrono.block.entity.GuardLampBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a GuardLampBlockEntity, which registers the lamp with GuardLampHandler while loaded.
 */
public class GuardLampBlock extends Block implements EntityBlock {
	public GuardLampBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// A new block entity is made for each lamp placed.
		return new GuardLampBlockEntity(pos, state);
	}
}
