// Stand-in for Minecraft 1.21.1's Creeper: a creeper with its swell direction.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Creeper extends Monster {
    private int swellDir = -1;
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public void setSwellDir(int dir) { swellDir = dir; }
}
