/*
 * Keeps a per-dimension registry of guard lamp positions and uses it to hold hostile and ambient
 * mobs, and their projectiles, out of a sphere of PROTECTION_RADIUS blocks around each lamp.
 * Positions are added through addLamp, which the placement handler reaches via onLampPlaced. They
 * leave the registry on break, on level unload, or when the tick loop finds the block gone. Each
 * server tick, every loaded lamp pushes qualifying mobs outward and discards inbound projectiles,
 * while the spawn, join, teleport and impact handlers check the same registry to stop things at
 * the source. Right-clicking a lamp with an item that maps to a dome color recolors it.
 */
package net.alrono.block;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.alrono.block.entity.GuardLampBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class GuardLampHandler {
    /**
     * Distances are measured from the lamp block's center. Mob handling uses bands around this
     * value (a strong push below 15.6, a wall shell up to 16.8), and projectile checks reach 17.
     */
    public static final double PROTECTION_RADIUS = 16.0;

    // Aktív lámpák pozíciói dimenziónként
    private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE_LAMPS = new ConcurrentHashMap<>();

    public static void execute() { }

    /**
     * Runs one mob pass right away, so mobs already inside are expelled on placement rather than
     * on the next server tick.
     */
    public static void onLampPlaced(ServerLevel level, BlockPos pos) {
        addLamp(level, pos);
        // Azonnal kitoljuk a közeli mobokat
        handleMobsAroundLamp(level, pos);
    }

    /**
     * Only drops the registry entry. The tick loop also prunes positions whose block is no longer
     * a guard lamp.
     */
    public static void onLampRemoved(ServerLevel level, BlockPos pos) {
        removeLamp(level, pos);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Megakadályozzuk, hogy ugyanazon click kétszer lefusson (Main Hand / Off Hand)
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // Clicks on any other block are left untouched.
        if (!state.is(AlronoModBlocks.GUARD_LAMP.get())) return;

        Player player = event.getEntity();
        if (player == null) return;

        ItemStack held = event.getItemStack();
        
        // A null color means the held item is not a dome dye, so the event continues normally.
        GuardLampBlockEntity.DomeColor color = GuardLampBlockEntity.DomeColor.fromItem(held.getItem());
        
        if (color != null) {
            // Megszakítjuk a további feldolgozást (Block és Item felé)
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);

            // Cancelling and swinging happen on both sides so client and server agree on the
            // result, but only the server changes the block entity, consumes the item and emits
            // effects.
            if (!level.isClientSide()) {
                BlockEntity be = level.getBlockEntity(pos);
                // If the lamp has no block entity yet, one is created through EntityBlock and
                // attached so the color has somewhere to be stored.
                if (be == null && state.getBlock() instanceof EntityBlock eb) {
                    be = eb.newBlockEntity(pos, state);
                    if (be != null) level.setBlockEntity(be);
                }
                
                if (be instanceof GuardLampBlockEntity lampBe) {
                    lampBe.setDomeColor(color);
                }
                
                // Creative players keep their item.
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                
                level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 1.0F, 1.2F);
                if (level instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 8, 0.25, 0.25, 0.25, 0.05);
                }
            }
            player.swing(InteractionHand.MAIN_HAND);
        }
        // Ha nincs nálad festék, akkor nem írunk felül semmit, az event tovább fut.
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only server-side placements register a lamp, so client levels never fill the registry.
        if (event.getPlacedBlock().is(AlronoModBlocks.GUARD_LAMP.get())
                && event.getLevel() instanceof ServerLevel serverLevel) {
            onLampPlaced(serverLevel, event.getPos());
        }
    }

    // Runs last, so a break that another handler cancels leaves the lamp as it was.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getState().is(AlronoModBlocks.GUARD_LAMP.get())
                && event.getLevel() instanceof ServerLevel serverLevel) {
            onLampRemoved(serverLevel, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Drops every lamp position for the dimension. They return only when lamps are
            // registered again.
            ACTIVE_LAMPS.remove(serverLevel.dimension());
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            // The registry is keyed by dimension, so each level only walks its own lamps.
            Set<BlockPos> lamps = ACTIVE_LAMPS.get(level.dimension());
            if (lamps == null || lamps.isEmpty()) continue;

            Iterator<BlockPos> it = lamps.iterator();
            while (it.hasNext()) {
                BlockPos pos = it.next();
                // Lamps in unloaded chunks are skipped but kept, so they resume once their chunk
                // loads.
                if (!level.isLoaded(pos)) continue;

                if (!level.getBlockState(pos).is(AlronoModBlocks.GUARD_LAMP.get())) {
                    // Iterators of a ConcurrentHashMap key set support remove and are weakly
                    // consistent, so pruning during iteration does not throw.
                    it.remove();
                    continue;
                }
                
                // Minden tickben iterálunk a game logic miatt
                handleMobsAroundLamp(level, pos);
                interceptProjectilesAroundLamp(level, pos);
            }
        }
    }

    /**
     * Sorts each nearby unwanted mob by its distance to the lamp center into a strong inner push,
     * a wall shell between 15.6 and 16.8, or no action beyond that. The search box extends 17.5
     * blocks from the block on every side, covering the shell with margin.
     */
    private static void handleMobsAroundLamp(ServerLevel level, BlockPos pos) {
        Vec3 lampCenter = Vec3.atCenterOf(pos);
        AABB searchArea = new AABB(pos).inflate(PROTECTION_RADIUS + 1.5);
        List<LivingEntity> mobs = level.getEntitiesOfClass(LivingEntity.class, searchArea, GuardLampHandler::isUnwantedMob);

        for (LivingEntity mob : mobs) {
            if (!mob.isAlive()) continue;

            // Distance uses the mob's mid-height, so tall mobs are measured from their middle
            // rather than their feet.
            Vec3 mobCenter = new Vec3(mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ());
            double dx = mobCenter.x - lampCenter.x;
            double dy = mobCenter.y - lampCenter.y;
            double dz = mobCenter.z - lampCenter.z;
            double distSq = dx*dx + dy*dy + dz*dz;
            double dist = Math.sqrt(distSq);
            
            // A mob almost exactly at the center would make the direction divide by nearly zero,
            // so the direction is forced to roughly +x instead.
            if (dist < 0.05) { dx = 1; dist = 1; }
            double nx = dx / dist, ny = dy / dist, nz = dz / dist;
            // Flying mobs are pushed along the full 3D direction. Ground mobs get a horizontal
            // push plus an upward hop.
            boolean isFlying = mob instanceof FlyingMob || mob instanceof Bat;

            // Inside 15.6 the velocity is replaced outright at 0.55 per tick. For example, a
            // ground mob 10 blocks due east with no vertical motion gets (0.55, 0.16, 0).
            if (dist < PROTECTION_RADIUS - 0.4) {
                double expelSpeed = 0.55;
                if (isFlying) {
                    mob.setDeltaMovement(nx * expelSpeed, ny * expelSpeed, nz * expelSpeed);
                } else {
                    // An existing upward speed of 0.05 or more is kept. Otherwise a 0.16 hop is
                    // applied so the mob clears ground friction and small steps.
                    double upward = mob.getDeltaMovement().y < 0.05 ? 0.16 : mob.getDeltaMovement().y;
                    mob.setDeltaMovement(nx * expelSpeed, upward, nz * expelSpeed);
                }
                // Marks the velocity change so it is applied and sent to clients instead of being
                // lost.
                mob.hasImpulse = true;
                mob.hurtMarked = true;

                // Particles appear only on every fifth tick of the mob's life, to keep traffic
                // down while it is pushed each tick.
                if (mob.tickCount % 5 == 0) {
                    level.sendParticles(ParticleTypes.WAX_OFF, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(), 3, 0.2, 0.2, 0.2, 0.04);
                }
            } else if (dist <= PROTECTION_RADIUS + 0.8) {
                // This is the shell from 15.6 to 16.8, which acts as the dome wall.
                Vec3 vel = mob.getDeltaMovement();
                // The velocity projected onto the outward direction. A positive value means the
                // mob is already moving away.
                double outwardMotion = vel.x * nx + vel.y * ny + vel.z * nz;
                // Mobs between 16 and 16.8 that are already leaving at 0.05 or faster are left
                // alone. For example, a mob at 16.5 moving outward at 0.3 gets no push, while one
                // drifting inward does.
                if (dist < PROTECTION_RADIUS || outwardMotion < 0.05) {
                    double kb = 0.42;
                    if (isFlying) {
                        mob.setDeltaMovement(nx * kb, Math.max(ny * kb, 0.1), nz * kb);
                    } else {
                        // Ground mobs get a fixed 0.22 lift regardless of their direction.
                        mob.setDeltaMovement(nx * kb, 0.22, nz * kb);
                    }
                    mob.hasImpulse = true;
                    mob.hurtMarked = true;

                    if (dist < PROTECTION_RADIUS) {
                        // A mob inside 16 is also teleported to 16.05 along the direction, so it
                        // cannot squeeze through the wall between ticks.
                        double safeDist = PROTECTION_RADIUS + 0.05;
                        if (isFlying) {
                            // The flying position subtracts half the height so the mob's middle,
                            // not its feet, lands on the sphere.
                            mob.setPos(lampCenter.x + nx * safeDist, lampCenter.y + ny * safeDist - mob.getBbHeight()*0.5, lampCenter.z + nz * safeDist);
                        } else {
                            // Ground mobs keep their Y. Only x and z are moved along the
                            // direction.
                            mob.setPos(lampCenter.x + nx * safeDist, mob.getY(), lampCenter.z + nz * safeDist);
                        }
                    }

                    // Részecskék és hang a kupola falán
                    Vec3 hitPoint = lampCenter.add(nx * PROTECTION_RADIUS, ny * PROTECTION_RADIUS, nz * PROTECTION_RADIUS);
                    // The hit point lies on the sphere surface in the mob's direction, so effects
                    // show on the wall itself.
                    level.sendParticles(ParticleTypes.WAX_OFF, hitPoint.x, hitPoint.y, hitPoint.z, 6, 0.2, 0.2, 0.2, 0.05);
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, hitPoint.x, hitPoint.y, hitPoint.z, 4, 0.15, 0.15, 0.15, 0.06);
                    
                    // The last hit time is stored per mob, and a missing key reads as 0. The
                    // shield sound therefore plays at most once every 10 ticks per mob, although
                    // particles show every tick.
                    long lastSoundTick = mob.getPersistentData().getLong("AlronoLastDomeHit");
                    if (level.getGameTime() - lastSoundTick >= 10) {
                        mob.getPersistentData().putLong("AlronoLastDomeHit", level.getGameTime());
                        level.playSound(null, hitPoint.x, hitPoint.y, hitPoint.z, SoundEvents.SHIELD_BLOCK, SoundSource.BLOCKS, 0.65f, 1.5f);
                    }
                }
            }
        }
    }

    /**
     * Stops the impact of a hostile projectile if its owner is outside every dome and either its
     * hit point is within 16 or its current position is within 17 of some lamp.
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile proj = event.getProjectile();
        if (!(proj.level() instanceof ServerLevel serverLevel)) return;
        if (!isHostileOrUnwantedProjectile(proj)) return;

        // A null owner counts as outside the dome, so ownerless projectiles can be stopped.
        Entity owner = proj.getOwner();
        Vec3 hitPos = event.getRayTraceResult().getLocation();

        Set<BlockPos> lamps = ACTIVE_LAMPS.get(serverLevel.dimension());
        if (lamps == null || lamps.isEmpty()) return;

        for (BlockPos lampPos : lamps) {
            Vec3 center = Vec3.atCenterOf(lampPos);
            // rSq is 256, the squared radius. The 289 bound below gives projectiles one extra
            // block of reach.
            double rSq = PROTECTION_RADIUS * PROTECTION_RADIUS;
            // A kupolán belüli lövő lövedékeit nem blokkoljuk
            if (!(owner != null && owner.position().distanceToSqr(center) <= rSq) &&
                ((hitPos.distanceToSqr(center) <= rSq) || 
                (proj.position().distanceToSqr(center) <= 289))) { // 17^2 = 289
                
                event.setCanceled(true);
                blockProjectile(serverLevel, proj, hitPos);
                // One matching lamp is enough. Stopping here avoids discarding the projectile
                // again.
                break;
            }
        }
    }

    /**
     * The per-tick counterpart to the impact handler. It searches 18 blocks from the block on
     * every side and discards projectiles before they land.
     */
    private static void interceptProjectilesAroundLamp(ServerLevel level, BlockPos pos) {
        Vec3 lampCenter = Vec3.atCenterOf(pos);
        AABB searchArea = new AABB(pos).inflate(PROTECTION_RADIUS + 2.0);
        List<Projectile> projectiles = level.getEntitiesOfClass(Projectile.class, searchArea, GuardLampHandler::isHostileOrUnwantedProjectile);

        for (Projectile proj : projectiles) {
            if (!proj.isAlive()) continue;
            Entity owner = proj.getOwner();
            // Projectiles whose owner stands inside this dome are let through, as in the impact
            // handler.
            if (owner != null && owner.position().distanceToSqr(lampCenter) <= PROTECTION_RADIUS * PROTECTION_RADIUS) continue;

            Vec3 projPos = proj.position();
            double distSq = projPos.distanceToSqr(lampCenter);
            double maxDistSq = (PROTECTION_RADIUS + 1.0) * (PROTECTION_RADIUS + 1.0);

            Vec3 vel = proj.getDeltaMovement();
            Vec3 toCenter = lampCenter.subtract(projPos);
            // A positive dot product means the projectile is heading toward the center.
            double inward = vel.dot(toCenter);

            // Befelé repülő lövedék a határ közelében, vagy már a kupolán belül
            if (distSq <= maxDistSq && (inward > 0.0 || distSq <= PROTECTION_RADIUS * PROTECTION_RADIUS)) {
                // For example, an arrow at 16.5 flying away is ignored, while one at 15 is removed
                // whatever its direction.
                blockProjectile(level, proj, projPos);
            }
        }
    }

    /**
     * Shared by the impact handler, which passes the hit location, and the tick scan, which passes
     * the current position. It plays block effects there and removes the projectile.
     */
    private static void blockProjectile(ServerLevel level, Projectile proj, Vec3 pos) {
        level.sendParticles(ParticleTypes.WAX_OFF, pos.x, pos.y, pos.z, 8, 0.25, 0.25, 0.25, 0.08);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y, pos.z, 6, 0.2, 0.2, 0.2, 0.06);
        level.sendParticles(ParticleTypes.GLOW, pos.x, pos.y, pos.z, 4, 0.2, 0.2, 0.2, 0.04);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.SHIELD_BLOCK, SoundSource.BLOCKS, 0.7f, 1.6f);
        proj.discard();
    }

    /**
     * The friendly-owner checks come first, so a player's arrow is never stopped even though its
     * type would match below. Once past them, any arrow, trident, potion, fireball-type
     * projectile, shulker bullet or spit counts, including ownerless ones.
     */
    public static boolean isHostileOrUnwantedProjectile(Projectile projectile) {
        if (projectile == null || !projectile.isAlive()) return false;
        Entity owner = projectile.getOwner();
        if (owner instanceof Player) return false;
        if (owner instanceof TamableAnimal tamed && tamed.isTame()) return false;
        if (owner instanceof Villager || owner instanceof WanderingTrader || owner instanceof IronGolem || owner instanceof SnowGolem) return false;

        if (owner instanceof LivingEntity living && isUnwantedMob(living)) return true;
        if (owner instanceof Enemy || owner instanceof Monster) return true;

        if (projectile instanceof AbstractHurtingProjectile || projectile instanceof ShulkerBullet || projectile instanceof LlamaSpit) return true;
        if (projectile instanceof AbstractArrow || projectile instanceof ThrownTrident || projectile instanceof ThrownPotion) return true;

        return false;
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Mobs that fail isUnwantedMob spawn anywhere.
        if (!isUnwantedMob(event.getEntity())) return;

        MobSpawnType type = event.getSpawnType();
        // Spawns from breeding, spawn eggs and buckets still happen inside the dome. The mark lets
        // the same mob through onEntityJoinLevel, which the host posts right after.
        if (type == MobSpawnType.BREEDING || type == MobSpawnType.SPAWN_EGG || type == MobSpawnType.BUCKET) {
            event.getEntity().getPersistentData().putBoolean("AlronoAllowedSpawn", true);
            return;
        }

        // Every other spawn type within 16 of a loaded lamp is refused.
        if (isWithinGuardLampRange(serverLevel, event.getX(), event.getY(), event.getZ(), PROTECTION_RADIUS)) {
            event.setSpawnCancelled(true);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity living)) return;

        // The spawn mark lets a mob in on this join alone, so it is removed once read.
        boolean allowedSpawn = living.getPersistentData().getBoolean("AlronoAllowedSpawn");
        // The mark is removed before the check, so a later rejoin of the same entity is judged
        // normally.
        living.getPersistentData().remove("AlronoAllowedSpawn");
        // Entities loaded from disk are not cancelled here. Existing mobs inside a dome are pushed
        // out by the tick loop instead.
        if (isUnwantedMob(living) && !event.loadedFromDisk() && !allowedSpawn) {
            if (isWithinGuardLampRange(serverLevel, entity.getX(), entity.getY(), entity.getZ(), PROTECTION_RADIUS)) {
                // Cancelling the join keeps the entity out of the level entirely.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEnderTeleport(EntityTeleportEvent.EnderEntity event) {
        // Any ender teleport whose target is inside a dome is cancelled, whether or not the entity
        // passes isUnwantedMob.
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        if (isWithinGuardLampRange(serverLevel, event.getTargetX(), event.getTargetY(), event.getTargetZ(), PROTECTION_RADIUS)) {
            event.setCanceled(true);
        }
    }

    /**
     * Measures from each lamp's block center. A lamp counts only if its chunk is loaded and the
     * block is still a guard lamp, so stale entries never block anything. For example, a point 10
     * blocks away gives 100, which is at most 256, so it returns true. Nothing is pruned here.
     */
    public static boolean isWithinGuardLampRange(ServerLevel level, double x, double y, double z, double radius) {
        Set<BlockPos> lamps = ACTIVE_LAMPS.get(level.dimension());
        if (lamps == null || lamps.isEmpty()) return false;
        double maxDistSq = radius * radius;
        for (BlockPos pos : lamps) {
            if (pos.distToCenterSqr(x, y, z) <= maxDistSq) {
                if (level.isLoaded(pos) && level.getBlockState(pos).is(AlronoModBlocks.GUARD_LAMP.get())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The order of checks decides the result. Players, armor stands, tamed animals, villagers,
     * wandering traders and golems are excluded first. After that come bats and the ambient
     * category, then hostile types and the monster category, and last any mob currently targeting
     * a player. A tamed animal that targets a player therefore stays allowed.
     */
    public static boolean isUnwantedMob(LivingEntity entity) {
        if (entity == null) return false;
        if (entity instanceof Player || entity instanceof ArmorStand) return false;
        if (entity instanceof TamableAnimal tamable && tamable.isTame()) return false;
        if (entity instanceof Villager || entity instanceof WanderingTrader || entity instanceof IronGolem || entity instanceof SnowGolem) return false;
        if (entity instanceof Bat) return true;
        if (entity.getType().getCategory() == MobCategory.AMBIENT) return true;
        if (entity instanceof Enemy || entity instanceof Monster || entity instanceof Slime || entity instanceof FlyingMob) return true;
        if (entity.getType().getCategory() == MobCategory.MONSTER) return true;
        if (entity instanceof Mob mob && mob.getTarget() instanceof Player) return true;

        return false;
    }

    public static void addLamp(ServerLevel level, BlockPos pos) {
        // The set for a dimension is created on first use as a concurrent key set. The position is
        // stored as an immutable copy, so a caller's mutable BlockPos cannot change the entry
        // later. Adding the same position twice has no effect.
        ACTIVE_LAMPS.computeIfAbsent(level.dimension(), k -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
    }

    public static void removeLamp(ServerLevel level, BlockPos pos) {
        Set<BlockPos> lamps = ACTIVE_LAMPS.get(level.dimension());
        // Removal matches by position equality, so any BlockPos with the same coordinates works.
        // An emptied set stays in the map, and the handlers treat it the same as no lamps.
        if (lamps != null) lamps.remove(pos);
    }
}
