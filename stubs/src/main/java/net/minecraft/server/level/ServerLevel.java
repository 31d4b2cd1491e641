// Stand-in for Minecraft 1.21.1's ServerLevel: the server's world, its players, saved data and tick.
package net.minecraft.server.level;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) { super(server, dimension, seed); } // stand-in only
    @Override public List<ServerPlayer> players() { return players; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Nullable public Entity getEntity(UUID id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
    public void setDayTime(long time) { dayTime = time; }
    /**
     * Sends nothing and returns 0, whereas Minecraft sends the particles to nearby players and
     * returns how many of them received the packet.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    /** Adds a joining player and, as the game's player list does, posts PlayerLoggedInEvent. */
    public void addNewPlayer(ServerPlayer player) { // stand-in only
        if (!addFreshEntity(player)) return;
        players.add(player);
        if (FMLEnvironment.dist == Dist.CLIENT && !(player instanceof FakePlayer)) Minecraft.getInstance().player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Time, due block ticks, block entity tickers, then every entity in the order it joined. */
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        // Day time advances every tick here, whereas Minecraft advances it only while the
        // doDaylightCycle game rule is on.
        dayTime++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due() <= gameTime).sorted(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::seq)).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick t : due) { BlockState s = getBlockState(t.pos()); if (s.is(t.block())) s.tick(this, t.pos(), random); }
        // Block entities tick before entities here, whereas Minecraft ticks entities first and
        // block entities after them.
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) for (BlockEntity be : new ArrayList<>(chunk.getBlockEntities().values())) {
            BlockState s = be.getBlockState();
            if (be.isRemoved() || chunk.getBlockEntities().get(be.getBlockPos()) != be || !(s.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, s, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), s, be);
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.values().removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }
}
