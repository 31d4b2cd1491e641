// Stand-in for Minecraft 1.21.1's Projectile: an owned entity in flight that posts ProjectileImpactEvent when it hits a block or a living entity.
package net.minecraft.world.entity.projectile;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
public abstract class Projectile extends Entity {
    @Nullable private Entity owner;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    @Nullable public Entity getOwner() { return owner; }
    public void setOwner(@Nullable Entity owner) { this.owner = owner; }
    @Override public void tick() {
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        AABB path = getBoundingBox().expandTowards(getDeltaMovement());
        for (Entity e : level().getEntities(this, path, e -> e != owner && e instanceof LivingEntity && e.isAlive()))
            if (hit.getType() == HitResult.Type.MISS || e.distanceToSqr(from) < hit.getLocation().distanceToSqr(from)) hit = new EntityHitResult(e);
        if (hit.getType() != HitResult.Type.MISS && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
        if (!isRemoved()) super.tick();
    }
    protected void onHit(HitResult hit) {
        // In this stub every entity hit takes a fixed 2 damage and every hit discards the
        // projectile, unlike Minecraft's Projectile.onHit, which hands the hit to onHitEntity or
        // onHitBlock and neither damages nor discards.
        if (hit instanceof EntityHitResult e) e.getEntity().hurt(damageSources().thrown(this, owner), 2);
        discard();
    }
}
