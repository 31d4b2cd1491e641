// Stand-in for Minecraft 1.21.1's ShulkerBullet: a shulker bullet, without gravity.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class ShulkerBullet extends Projectile {
    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) { super(type, level); setNoGravity(true); }
}
