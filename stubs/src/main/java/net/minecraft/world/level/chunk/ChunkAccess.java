// Stand-in for Minecraft 1.21.1's ChunkAccess: a 16-wide column of sections.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    /**
     * Height is fixed at 24 sections from section -4, while vanilla takes both from the level.
     */
    protected final LevelChunkSection[] sections = new LevelChunkSection[24];
    protected ChunkAccess(ChunkPos pos) { this.chunkPos = pos; for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(); }
    public ChunkPos getPos() { return chunkPos; }
    public LevelChunkSection[] getSections() { return sections; }
    public int getMinSection() { return -4; }
    public int getSectionIndex(int y) { return (y >> 4) - getMinSection(); }
    public int getSectionYFromSectionIndex(int index) { return index + getMinSection(); }
}
