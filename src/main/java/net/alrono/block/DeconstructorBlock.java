package net.alrono.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain block; DeconstructorHandler acts on right-clicks on it.
 */
public class DeconstructorBlock extends Block {
	public DeconstructorBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}
}
