package net.alrono.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain block with no block entity and no energy capability.
 */
public class AdvancedPowerBankBlock extends Block {
	public AdvancedPowerBankBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}
}
