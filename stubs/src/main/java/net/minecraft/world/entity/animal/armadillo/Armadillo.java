// Stand-in for Minecraft 1.21.1's Armadillo: an armadillo.
package net.minecraft.world.entity.animal.armadillo;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
public class Armadillo extends Animal {
    public Armadillo(EntityType<? extends Armadillo> type, Level level) { super(type, level); }
}
