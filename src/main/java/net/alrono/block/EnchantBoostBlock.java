package net.alrono.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain block; EnchantBoostHandler acts on right-clicks on it.
 */
public class EnchantBoostBlock extends Block {
	public EnchantBoostBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
	}
}
