// Stand-in for Minecraft 1.21.1's LevelReader: read access to a world's loaded chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean hasChunk(int chunkX, int chunkZ);
    boolean isClientSide();
    boolean canSeeSky(BlockPos pos);
    int getMinBuildHeight();
    int getMaxBuildHeight();
}
