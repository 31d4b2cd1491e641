// Stand-in for Minecraft 1.21.1's LevelChunkSection: the 16x16x16 block states of one section.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    /**
     * Counts only non-air blocks, while vanilla also tracks ticking blocks and fluids.
     */
    private int nonAir;
    public LevelChunkSection() { Arrays.fill(states, Blocks.AIR.defaultBlockState()); }
    public BlockState getBlockState(int x, int y, int z) { return states[(y & 15) << 8 | (z & 15) << 4 | (x & 15)]; }
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = (y & 15) << 8 | (z & 15) << 4 | (x & 15);
        BlockState old = states[i];
        states[i] = state;
        nonAir += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }
    public boolean hasOnlyAir() { return nonAir == 0; }
    public boolean maybeHas(Predicate<BlockState> test) { return Arrays.stream(states).distinct().anyMatch(test); }
}
