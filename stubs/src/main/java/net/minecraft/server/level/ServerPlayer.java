// Stand-in for Minecraft 1.21.1's ServerPlayer: a player in the server world with its game mode and open menus.
package net.minecraft.server.level;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    public ServerPlayer(ServerLevel level, String name) { super(level, name); } // stand-in only
    /** A dead player comes back: full health, no effects, fire or motion, abilities as its game type gives; posts PlayerRespawnEvent. */
    public void respawn() { // stand-in only: the game makes a new ServerPlayer through its player list
        dead = false; setHealth(getMaxHealth()); invulnerableTime = 0; getActiveEffects().clear(); clearFire(); resetFallDistance(); setDeltaMovement(Vec3.ZERO);
        getAbilities().mayfly = isCreative() || isSpectator(); getAbilities().flying = isSpectator();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
    }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, (BlockPos) null); }
    /** Makes the server menu; on the client side also the client menu from a buffer holding pos, and the screen registered for its type. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable BlockPos pos) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (FMLEnvironment.dist == Dist.CLIENT && menu.getType() != null) openScreen(menu.getType(), provider.getDisplayName(), pos);
        return OptionalInt.of(containerCounter);
    }
    private <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, Component title, @Nullable BlockPos pos) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        if (pos != null) buf.writeBlockPos(pos);
        AbstractContainerMenu server = containerMenu;
        containerMenu = type.create(server.containerId, getInventory(), buf); // the client's menu, shown by the screen
        MenuScreens.create(type, Minecraft.getInstance(), server.containerId, title);
        containerMenu = server;
    }
}
