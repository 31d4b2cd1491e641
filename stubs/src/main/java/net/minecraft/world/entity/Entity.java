// Stand-in for Minecraft 1.21.1's Entity: anything in a level, with position, motion, flags, data and plain movement.
package net.minecraft.world.entity;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    public double xOld, yOld, zOld;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround, invisible, noGravity, invulnerable, silent, shiftKeyDown, sprinting, customNameVisible;
    public boolean noPhysics, hasImpulse, hurtMarked;
    public int tickCount, invulnerableTime;
    public float fallDistance;
    private int remainingFireTicks;
    private float yRot, xRot;
    private UUID uuid = UUID.randomUUID();
    @Nullable private Component customName;
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private final SynchedEntityData entityData = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; setPos(0, 0, 0); }
    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public BlockPos getOnPos() { return BlockPos.containing(x, y - 0.2, z); }
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z; position = new Vec3(x, y, z);
        double w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    /**
     * Every type gets 0.85 of its height here, so a player's eyes are at 1.53; in Minecraft many
     * types set their own eye height, and a standing player's is 1.62.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * partialTick is ignored and the current rotation is used; Minecraft interpolates between the
     * previous and current rotation for values below 1.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = xRot * Math.PI / 180, yaw = -yRot * Math.PI / 180;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 getLookAngle() { return getViewVector(1); }
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getViewVector(partialTick).scale(distance)), ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void resetFallDistance() { fallDistance = 0; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    /** Writes what the subclass saves; position and motion are not saved here. */
    public CompoundTag saveWithoutId(CompoundTag tag) { addAdditionalSaveData(tag); return tag; }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public SynchedEntityData getEntityData() { return entityData; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public double distanceToSqr(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public DamageSources damageSources() { return level.damageSources(); }
    /**
     * Only generic_kill and fell_out_of_world get past invulnerability here; Minecraft uses the
     * bypasses_invulnerability tag and lets creative players through, and also treats fire damage
     * to fire-immune entities and fall damage to fall-immune types as blocked.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved() || invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void clearFire() { remainingFireTicks = 0; }
    /**
     * Only the fluid in the block at the entity's feet is checked; Minecraft tracks water contact
     * over the whole bounding box each tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    /**
     * Every entity falls by 0.04 per tick here; in Minecraft the base Entity has no gravity, and
     * living entities use the gravity attribute, 0.08 by default.
     */
    public double getGravity() { return noGravity ? 0 : 0.04; }

    /** One tick: lava and fire, then motion by deltaMovement against block collision shapes, then drag and gravity. */
    public void tick() {
        tickCount++; xOld = x; yOld = y; zOld = z;
        if (isInLava()) { igniteForSeconds(15); hurt(damageSources().lava(), 4); } else if (isInWater()) clearFire();
        if (remainingFireTicks > 0) { if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1); remainingFireTicks--; }
        if (isRemoved()) return;
        move(deltaMovement);
        Vec3 d = deltaMovement.scale(0.98);
        if (onGround) d = new Vec3(d.x * 0.6, Math.max(0, d.y), d.z * 0.6);
        deltaMovement = d.add(0, -getGravity(), 0);
    }
    /** Moves along y, x then z; each axis stops at the first block box in the way (noPhysics passes through). */
    public void move(Vec3 motion) {
        if (noPhysics) { setPos(x + motion.x, y + motion.y, z + motion.z); onGround = false; return; }
        double dy = collide(1, motion.y); setPos(x, y + dy, z);
        double dx = collide(0, motion.x); setPos(x + dx, y, z);
        double dz = collide(2, motion.z); setPos(x, y, z + dz);
        onGround = motion.y < 0 && dy != motion.y;
        deltaMovement = new Vec3(dx != motion.x ? 0 : deltaMovement.x, dy != motion.y ? 0 : deltaMovement.y, dz != motion.z ? 0 : deltaMovement.z);
        if (dy < 0) fallDistance -= (float) dy;
        if (onGround && fallDistance > 0) { causeFallDamage(fallDistance, 1, damageSources().fall()); fallDistance = 0; }
    }
    private double collide(int axis, double d) {
        if (d == 0) return 0;
        AABB sweep = bb.expandTowards(new Vec3(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (int bx = Mth.floor(sweep.minX); bx <= Mth.floor(sweep.maxX - 1e-7); bx++)
            for (int by = Mth.floor(sweep.minY); by <= Mth.floor(sweep.maxY - 1e-7); by++)
                for (int bz = Mth.floor(sweep.minZ); bz <= Mth.floor(sweep.maxZ - 1e-7); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    for (AABB shape : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
                        AABB b = shape.move(bx, by, bz);
                        if (!overlaps(b, (axis + 1) % 3) || !overlaps(b, (axis + 2) % 3)) continue;
                        if (d > 0 && lo(b, axis) >= hi(bb, axis) - 1e-7) d = Math.min(d, lo(b, axis) - hi(bb, axis));
                        else if (d < 0 && hi(b, axis) <= lo(bb, axis) + 1e-7) d = Math.max(d, hi(b, axis) - lo(bb, axis));
                    }
                }
        return d;
    }
    private boolean overlaps(AABB b, int axis) { return lo(b, axis) < hi(bb, axis) - 1e-7 && hi(b, axis) > lo(bb, axis) + 1e-7; }
    private static double lo(AABB b, int axis) { return axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ; }
    private static double hi(AABB b, int axis) { return axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ; }
    @Override public String toString() { return getClass().getSimpleName() + "[" + type + " #" + id + " " + position + "]"; }
}
