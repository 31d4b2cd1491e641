package net.alrono;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Boots the host once per JVM, as a client with one server, and hands each test its own area:
 * the mod's handlers keep static sets per dimension.
 */
public final class TestWorld {
    public static final MinecraftServer SERVER;
    public static final ServerLevel LEVEL;
    private static int areas;

    static {
        ModLoader.load(Dist.CLIENT);
        SERVER = new MinecraftServer();
        LEVEL = SERVER.overworld();
    }

    private TestWorld() {
    }

    /** The centre of an area 256 blocks away from every other test's, at y 64. */
    public static synchronized BlockPos area() {
        return new BlockPos(++areas * 256, 64, 0);
    }

    /** A player standing at the given position. */
    public static ServerPlayer player(BlockPos at) {
        ServerPlayer player = new ServerPlayer(LEVEL, "player" + areas);
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        LEVEL.addNewPlayer(player);
        return player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tickServer();
    }
}
