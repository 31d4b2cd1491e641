// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: the client's actions, handed straight to the one world's menus.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.player;
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        // No spectator check here; Minecraft's server ignores button clicks from spectators.
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
    }
}
