// Stand-in for Minecraft 1.21.1's EntityDataAccessor: the key of one tracked entity value, with its default.
package net.minecraft.network.syncher;
public record EntityDataAccessor<T>(int id, T defaultValue) {}
