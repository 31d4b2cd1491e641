// Stand-in for Minecraft 1.21.1's LivingEntity: health, damage and death, effects, equipment, hands and item use.
package net.minecraft.world.entity;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
public abstract class LivingEntity extends Entity {
    private float health, lastHurt;
    protected boolean dead;
    public int hurtTime;
    public float xxa, yya, zza;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = getMaxHealth(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0, getMaxHealth()); }
    public float getMaxHealth() { return getType().getMaxHealth(); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    public boolean isBaby() { return false; }
    public ResourceKey<LootTable> getLootTable() { return getType().getDefaultLootTable(); }

    /** Posts LivingIncomingDamageEvent (cancellable), honours the invulnerability ticks and Resistance, then lowers health; at 0 the entity dies. */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt; lastHurt = amount; amount = extra;
        } else { lastHurt = amount; invulnerableTime = 20; hurtTime = 10; }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        // Only generic_kill skips Resistance here; Minecraft skips it for the whole
        // bypasses_resistance tag, which also covers falling out of the world, and it also reduces
        // damage by armour, enchantments and absorption, which this stub does not.
        if (resistance != null && !source.is(DamageTypes.GENERIC_KILL)) amount *= Math.max(0, 1 - (resistance.getAmplifier() + 1) * 0.2f);
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }
    /** Posts LivingDeathEvent; unless cancelled the entity is dead and, if not a player, drops its loot table and is removed. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (this instanceof Player) return;
        if (level() instanceof ServerLevel server) {
            LootParams params = new LootParams.Builder(server).withParameter(LootContextParams.THIS_ENTITY, this).withParameter(LootContextParams.ORIGIN, position())
                    .withParameter(LootContextParams.DAMAGE_SOURCE, source).create(LootContextParamSets.ENTITY);
            // Only the loot table drops here; Minecraft also drops experience and equipment when a
            // mob dies.
            server.getServer().reloadableRegistries().getLootTable(getLootTable()).getRandomItems(params).forEach(this::spawnAtLocation);
        }
        // The entity is removed at once; in Minecraft it stays for 20 ticks of death animation
        // before removal.
        remove(RemovalReason.KILLED);
    }
    @Override public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        int damage = Mth.ceil((distance - 3) * multiplier);
        return damage > 0 && hurt(source, damage);
    }
    @Override public double getGravity() {
        if (isNoGravity()) return 0;
        if (getDeltaMovement().y <= 0 && hasEffect(MobEffects.SLOW_FALLING)) { resetFallDistance(); return 0.01; }
        return 0.04;
    }
    public boolean isInWall() {
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        return !level().getBlockState(eye).getCollisionShape(level(), eye).isEmpty();
    }
    @Override public void tick() {
        swinging = false;
        super.tick();
        if (isRemoved()) return;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (!noPhysics && isInWall()) hurt(damageSources().inWall(), 1);
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            int interval = 50 >> e.getAmplifier();
            // Regeneration is the only effect that acts here; the other effects just count down,
            // while in Minecraft each effect applies its own tick action.
            if (e.getEffect().equals(MobEffects.REGENERATION) && (interval == 0 || e.getDuration() % interval == 0)) heal(1);
            if (!e.tick()) it.remove();
        }
        if (isUsingItem()) {
            ItemStack inHand = getItemInHand(usedHand);
            if (!ItemStack.isSameItem(inHand, useItem)) stopUsingItem();
            else {
                useItem = inHand;
                useItem.onUseTick(level(), this, useItemRemaining);
                if (isUsingItem() && --useItemRemaining <= 0) { ItemStack result = useItem.finishUsingItem(level(), this); stopUsingItem(); setItemInHand(usedHand, result); }
            }
        }
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // A weaker effect is rejected outright; Minecraft keeps it hidden and resumes it once the
        // stronger one runs out.
        if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && (old.isInfiniteDuration() || old.getDuration() >= effect.getDuration() && !effect.isInfiniteDuration()))) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean updateSelf) { swinging = true; swingingArm = hand; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack; useItemRemaining = stack.getUseDuration(this); usedHand = hand;
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() { if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining); stopUsingItem(); }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
}
