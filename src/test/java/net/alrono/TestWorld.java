package net.alrono;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Boots the host once per JVM, as a client with one server, and hands each test its own area:
 * the mod's handlers keep static sets per dimension.
 */
public final class TestWorld {
    public static final MinecraftServer SERVER;
    public static final ServerLevel LEVEL;
    private static int areas, players;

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

    /** A new player standing at the given position. */
    public static synchronized ServerPlayer player(BlockPos at) {
        ServerPlayer player = new ServerPlayer(LEVEL, "player" + ++players);
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        LEVEL.addNewPlayer(player);
        return player;
    }

    /** The player right-clicks the top face of the block at pos with what is in the main hand. */
    public static InteractionResult use(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return player.gameMode.useItemOn(player, LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    /** The player places the item at pos, clicking the top of a stone floor put under it. */
    public static void place(ServerPlayer player, BlockPos pos, ItemLike item) {
        LEVEL.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        use(player, pos.below());
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tickServer();
    }
}
