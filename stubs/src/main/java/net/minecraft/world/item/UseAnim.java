// Stand-in for Minecraft 1.21.1's UseAnim: how a held item is shown while in use.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK }
