// Stand-in for Minecraft 1.21.1's RenderShape: how a block would be drawn.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
