// Stand-in for Minecraft 1.21.1's LevelChunk: a loaded chunk of a Level with its block entities.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, CompoundTag> unloadedBlockEntities = new LinkedHashMap<>();
    public LevelChunk(Level level, ChunkPos pos) { super(pos); this.level = level; }
    public Level getLevel() { return level; }
    public BlockState getBlockState(BlockPos pos) { return sections[getSectionIndex(pos.getY())].getBlockState(pos.getX(), pos.getY(), pos.getZ()); }
    /** Stores the state and returns the previous one; block entities and updates are the Level's business. */
    public BlockState setBlockState(BlockPos pos, BlockState state) { return sections[getSectionIndex(pos.getY())].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state); }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
    public Set<BlockPos> getBlockEntitiesPos() { return Set.copyOf(blockEntities.keySet()); }
    /** On unload each block entity hears onChunkUnloaded and is kept as its saved tag. */
    public void unloadBlockEntities() { // stand-in only
        blockEntities.forEach((pos, be) -> { be.onChunkUnloaded(); unloadedBlockEntities.put(pos, be.saveWithFullMetadata(level.registryAccess())); });
        blockEntities.clear();
    }
    /** On reload the block entities are made again from their saved tags. */
    public void reloadBlockEntities() { // stand-in only
        Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>(unloadedBlockEntities);
        unloadedBlockEntities.clear();
        saved.forEach((pos, tag) -> {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) { be.loadWithComponents(tag, level.registryAccess()); level.setBlockEntity(be); }
            }
        });
    }
}
