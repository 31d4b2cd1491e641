// Stand-in for Minecraft 1.21.1's SugarCaneBlock: a growing plant with an age property that needs a block below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SugarCaneBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;
    public SugarCaneBlock(Properties properties) { super(properties); }
    /** Without a block below it breaks with its drops a tick later. */
    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) { if (level.getBlockState(pos.below()).isAir()) level.scheduleTick(pos, this, 1); }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { if (level.getBlockState(pos.below()).isAir()) level.destroyBlock(pos, true); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
}
