// Stand-in for Minecraft 1.21.1's Enchantment: a data-pack enchantment with its name and maximum level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public class Enchantment {
    private final Component description;
    private final int maxLevel;
    public Enchantment(Component description, int maxLevel) { this.description = description; this.maxLevel = maxLevel; } // stand-in only
    public Component description() { return description; }
    public int getMaxLevel() { return maxLevel; }
    @Override public String toString() { return "Enchantment " + description.getString(); }
}
