// Stand-in for Minecraft 1.21.1's Minecraft: the client, holding the local player, font, game mode and open screen.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    /**
     * Screens are sized to a fixed 480 by 320 here; Minecraft sizes them to the scaled window.
     */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 320; // stand-in only
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable public ServerPlayer player;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    @Nullable public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
    public SoundManager getSoundManager() { return soundManager; }
}
