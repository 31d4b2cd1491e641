// Stand-in for Minecraft 1.21.1's Explosion: passed to blocks asked about explosions (none happen here).
package net.minecraft.world.level;

public class Explosion {
}
