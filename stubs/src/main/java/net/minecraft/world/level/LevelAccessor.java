// Stand-in for Minecraft 1.21.1's LevelAccessor: read and write access to a world.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Adds block writes, scheduled ticks, randomness and level events to LevelReader, and the
 * two-argument destroyBlock passes no entity.
 */
public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity);
    default boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }
    void scheduleTick(BlockPos pos, Block block, int delay);
    RandomSource getRandom();
    @Nullable MinecraftServer getServer();
    void levelEvent(int type, BlockPos pos, int data);
}
