// Stand-in for Minecraft 1.21.1's BlockPlaceContext: where a block item would put its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        replaceClicked = replaceable(getLevel().getBlockState(context.getHitResult().getBlockPos()));
        relativePos = replaceClicked ? context.getHitResult().getBlockPos() : context.getHitResult().getBlockPos().relative(context.getHitResult().getDirection());
    }
    /**
     * This is the context-free canBeReplaced; Minecraft passes this context, so a slab can replace
     * its matching half.
     */
    private static boolean replaceable(BlockState state) { return state.canBeReplaced(); }
    @Override public BlockPos getClickedPos() { return relativePos; }
    public boolean canPlace() { return replaceClicked || replaceable(getLevel().getBlockState(relativePos)); }
}
