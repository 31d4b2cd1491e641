// Stand-in for Minecraft 1.21.1's Level: one world of chunks, blocks, block entities, entities and time.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    /**
     * Always false in this stub, so every level takes the server path; Minecraft sets the field
     * per level.
     */
    public final boolean isClientSide = false;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    @Nullable private DamageSources damageSources;
    protected long gameTime, dayTime;
    protected final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    private final Map<Long, LevelChunk> unloadedChunks = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected record ScheduledTick(BlockPos pos, Block block, long due, long seq) {}
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long tickSeq;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this.server = server; this.dimension = dimension; this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public MinecraftServer getServer() { return server; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    @Override public RandomSource getRandom() { return random; }
    @Override public boolean isClientSide() { return isClientSide; }
    /**
     * Both heights are fixed for every dimension in this stub; Minecraft reads them from the
     * level's dimension type.
     */
    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getMaxBuildHeight() { return 320; }
    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
    public long getGameTime() { return gameTime; }
    /**
     * Minecraft decides this from sky darkening and whether the dimension has fixed time. Here
     * only the time of day counts: for example, dayTime 25000 wraps to 1000, which is below 13000
     * and so counts as day.
     */
    public boolean isDay() { return Math.floorMod(dayTime, 24000L) < 13000L; }

    // Chunks: made on first use, kept in memory when unloaded.
    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk != null) return chunk;
        chunk = unloadedChunks.remove(key);
        boolean fresh = chunk == null;
        if (fresh) chunk = new LevelChunk(this, new ChunkPos(x, z));
        chunks.put(key, chunk);
        chunk.reloadBlockEntities();
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, fresh));
        return chunk;
    }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    @Override public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
    /** No spawn protection or world border here. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public void unloadChunk(int x, int z) { // stand-in only
        LevelChunk chunk = chunks.remove(ChunkPos.asLong(x, z));
        if (chunk == null) return;
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
        chunk.unloadBlockEntities();
        unloadedChunks.put(ChunkPos.asLong(x, z), chunk);
    }

    // Blocks
    @Override public BlockState getBlockState(BlockPos pos) { return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Only a block entity already stored is returned. Minecraft's level also creates a missing
     * block entity for a block that should have one, and gives null when called on the server from
     * another thread.
     */
    @Override @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntities().get(pos); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Only the neighbour and piston flags are read here. Unlike Minecraft, neighbours' shapes are
     * never updated, clients are never sent the change and light is not recalculated, whatever the
     * flags say.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        pos = pos.immutable();
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state);
        if (old == state) return false;
        old.onRemove(this, pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        BlockEntity be = chunk.getBlockEntities().get(pos);
        if (state.getBlock() instanceof EntityBlock eb) {
            if (be != null && !be.getType().isValid(state)) { removeBlockEntity(pos); be = null; }
            if (be == null) { be = eb.newBlockEntity(pos, state); if (be != null) setBlockEntity(be); }
            else be.setBlockState(state);
        } else if (be != null) removeBlockEntity(pos);
        state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }
    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0)); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (isOutsideBuildHeight(pos.getY()) || !(getBlockState(pos).getBlock() instanceof EntityBlock)) return;
        BlockEntity old = getChunkAt(pos).getBlockEntities().put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntities().remove(pos);
        if (be != null) be.setRemoved();
    }
    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Neighbours are told at once, in Direction.values() order (down, up, north, south, west,
        // east). Minecraft queues these updates and runs them west, east, down, up, north, south.
        for (Direction d : Direction.values()) { BlockPos n = pos.relative(d); getBlockState(n).handleNeighborChanged(this, n, block, pos, false); }
    }
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        if (scheduledTicks.stream().noneMatch(t -> t.pos().equals(pos) && t.block() == block)) scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay, tickSeq++));
    }
    /**
     * Minecraft compares the sky light at the position with the maximum light level. This stub
     * instead scans the column from pos up to the build top, and the first block that is not air
     * and stops skylight gives false. A y at or above 320 skips the loop and gives true.
     */
    @Override public boolean canSeeSky(BlockPos pos) {
        for (int y = Math.max(pos.getY(), getMinBuildHeight()); y < getMaxBuildHeight(); y++) {
            BlockPos p = new BlockPos(pos.getX(), y, pos.getZ());
            BlockState s = getBlockState(p);
            if (!s.isAir() && !s.propagatesSkylightDown(this, p)) return false;
        }
        return true;
    }
    /**
     * Minecraft asks each neighbour for its signal strength and counts any value above zero,
     * including power passed through solid blocks. Here any adjacent block that is a signal source
     * counts, whether or not it gives power.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).isSignalSource()) return true;
        return false;
    }
    /** Walks the ray cell by cell and returns the first hit on a block (or fluid) shape. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double dx = sx == 0 ? Double.MAX_VALUE : sx / d.x, dy = sy == 0 ? Double.MAX_VALUE : sy / d.y, dz = sz == 0 ? Double.MAX_VALUE : sz / d.z;
        double tx = dx * (sx > 0 ? 1 - (from.x - x) : from.x - x), ty = dy * (sy > 0 ? 1 - (from.y - y) : from.y - y), tz = dz * (sz > 0 ? 1 - (from.z - z) : from.z - z);
        if (sx == 0) tx = Double.MAX_VALUE; if (sy == 0) ty = Double.MAX_VALUE; if (sz == 0) tz = Double.MAX_VALUE;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            BlockHitResult hit = nearer(from, ctx.getBlockShape(state, this, pos).clip(from, to, pos), ctx.getFluidShape(state.getFluidState()).clip(from, to, pos));
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty && tx < tz) { x += sx; tx += dx; } else if (ty < tz) { y += sy; ty += dy; } else { z += sz; tz += dz; }
        }
        Direction dir = Math.abs(d.x) >= Math.abs(d.y) && Math.abs(d.x) >= Math.abs(d.z) ? (d.x > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(d.y) >= Math.abs(d.z) ? (d.y > 0 ? Direction.UP : Direction.DOWN) : (d.z > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, dir.getOpposite(), BlockPos.containing(to.x, to.y, to.z));
    }
    @Nullable private static BlockHitResult nearer(Vec3 from, @Nullable BlockHitResult a, @Nullable BlockHitResult b) {
        return a == null ? b : b == null ? a : from.distanceToSqr(a.getLocation()) <= from.distanceToSqr(b.getLocation()) ? a : b;
    }
    @Nullable public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // Entities
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID())) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }
    public abstract List<? extends Player> players();
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities.values()))
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesOfClass(Entity.class, box, filter);
        out.remove(except);
        return out;
    }
    @Nullable public Player getNearestPlayer(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : players()) {
            double sq = p.distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
            if (!p.isRemoved() && !p.isSpectator() && (distance < 0 || sq < distance * distance) && sq < bestSq) { best = p; bestSq = sq; }
        }
        return best;
    }
    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        for (Player p : players()) if (!p.isRemoved() && !p.isSpectator() && p.isAlive() && (range < 0 || p.distanceToSqr(x, y, z) < range * range)) return true;
        return false;
    }

    // No rendering, sound or particles in the stand-in.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(int type, BlockPos pos, int data) {}
}
