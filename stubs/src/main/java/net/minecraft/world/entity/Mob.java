// Stand-in for Minecraft 1.21.1's Mob: a living entity with a target.
package net.minecraft.world.entity;
import javax.annotation.Nullable;
import net.minecraft.world.level.Level;
public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    @Nullable public LivingEntity getTarget() { return target; }
    public void setBaby(boolean baby) {}
}
