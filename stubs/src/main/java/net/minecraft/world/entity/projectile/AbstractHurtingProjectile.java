// Stand-in for Minecraft 1.21.1's AbstractHurtingProjectile: a projectile that flies straight, without gravity.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); setNoGravity(true); }
}
