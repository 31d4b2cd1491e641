// Stand-in for Minecraft 1.21.1's DyeColor: the 16 dye colours.
package net.minecraft.world.item;

/**
 * Ids follow the order of declaration, and an id out of range gives WHITE.
 */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;
    public int getId() { return ordinal(); }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public static DyeColor byId(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }
    @Override public String toString() { return getName(); }
}
