// Stand-in for Minecraft 1.21.1's Goat: a goat.
package net.minecraft.world.entity.animal.goat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
public class Goat extends Animal {
    public Goat(EntityType<? extends Goat> type, Level level) { super(type, level); }
}
