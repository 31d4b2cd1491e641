// Stand-in for NeoForge 21.1's FakePlayer: a server player that no one controls; it does not tick or receive messages.
package net.neoforged.neoforge.common.util;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) { super(level, name); } // stand-in only: the game takes a GameProfile
    @Override public void tick() {}
    @Override public void displayClientMessage(Component message, boolean overlay) {}
}
