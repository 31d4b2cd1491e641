package net.alrono.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain block; RecyclaimHandler acts on right-clicks on it.
 */
public class RecyclaimBlock extends Block {
	public RecyclaimBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}
}
