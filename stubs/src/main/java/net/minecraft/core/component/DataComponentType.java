// Stand-in for Minecraft 1.21.1's DataComponentType: the key of one kind of item component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;
    public DataComponentType(String name) { this.name = name; } // stand-in only
    @Override public String toString() { return "minecraft:" + name; }
}
