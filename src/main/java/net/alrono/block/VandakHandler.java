/*
 * Kills living mobs that stand on or inside a VANDAK block, paying for each kill with energy from
 * that block's entity. On every server-side entity tick, onEntityTick skips players, armor stands
 * and dead entities, finds a VANDAK block touching the entity with getVandakPos, and calls
 * execute. The single-argument execute does the same lookup for outside callers. The energy cost
 * depends on max health and on whether the mob counts as a boss or a monster. When the block
 * entity cannot pay, the entity lives and smoke and a fail sound play instead. A kill is credited
 * to the nearest player, or to a fake player when none is near.
 */
package net.alrono.block;

import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class VandakHandler {

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		Entity entity = event.getEntity();
		// Only the server acts, so the client never kills or charges energy.
		if (entity == null || entity.level().isClientSide)
			return;

		if (entity instanceof Player || entity instanceof ArmorStand)
			return;
		if (!(entity instanceof LivingEntity living))
			return;
		if (!living.isAlive())
			return;

		BlockPos vandakPos = getVandakPos(living);
		if (vandakPos != null) {
			if (living.level() instanceof ServerLevel serverLevel) {
				BlockEntity be = serverLevel.getBlockEntity(vandakPos);
				if (be instanceof VandakBlockEntity vandak) {
					execute(serverLevel, living, vandakPos, vandak);
				}
			}
		}
	}

	public static void execute(Entity entity) {
		if (entity instanceof LivingEntity living && entity.level() instanceof ServerLevel serverLevel) {
			BlockPos pos = getVandakPos(living);
			if (pos != null) {
				BlockEntity be = serverLevel.getBlockEntity(pos);
				if (be instanceof VandakBlockEntity vandak) {
					execute(serverLevel, living, pos, vandak);
				}
			}
		}
	}

	public static void execute(ServerLevel serverLevel, LivingEntity living, BlockPos vandakPos, VandakBlockEntity vandak) {
		// These checks are repeated here because execute is public and can be reached without
		// onEntityTick's filtering.
		if (!living.isAlive() || living instanceof Player || living instanceof ArmorStand)
			return;

		int energyCost = calculateEnergyCost(living);
		if (!vandak.consumeEnergy(energyCost)) {
			// The feedback fires only on ticks where game time is a multiple of 20, about once a
			// second, instead of on every tick the mob stands there unpaid.
			if (serverLevel.getGameTime() % 20 == 0) {
				serverLevel.sendParticles(ParticleTypes.SMOKE, living.getX(), living.getY() + 0.5, living.getZ(), 4, 0.2,
						0.2, 0.2, 0.02);
				serverLevel.playSound(null, vandakPos, SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 0.5f, 1.8f);
			}
			return;
		}

		// The kill is credited to the nearest player within 64 blocks. When there is none, a fake
		// player placed at the mob's position stands in, so the damage source is still a player
		// attack.
		Player attacker = serverLevel.getNearestPlayer(living, 64.0);
		if (attacker == null) {
			FakePlayer fake = FakePlayerFactory.getMinecraft(serverLevel);
			fake.setPos(living.getX(), living.getY(), living.getZ());
			attacker = fake;
		}

		DamageSource damageSource = living.damageSources().playerAttack(attacker);

		// The hurt cooldown, invulnerability and Resistance are cleared first so that the hit is
		// not ignored or reduced.
		living.setInvulnerable(false);
		living.invulnerableTime = 0;
		living.removeEffect(MobEffects.DAMAGE_RESISTANCE);

		living.hurt(damageSource, 2e9f);

		// If the mob survives the hit, its health is set to zero and it is made to die; if it is
		// still alive after that, it is removed outright.
		if (living.isAlive()) {
			living.setHealth(0.0f);
			living.die(damageSource);
			if (living.isAlive()) {
				living.discard();
			}
		}

		serverLevel.playSound(null, living.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.BLOCKS, 1.0f,
				0.9f);
		serverLevel.sendParticles(ParticleTypes.CRIT, living.getX(), living.getY() + living.getBbHeight() * 0.5,
				living.getZ(), 20, 0.3, 0.3, 0.3, 0.2);
		serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, living.getX(),
				living.getY() + living.getBbHeight() * 0.5, living.getZ(), 10, 0.2, 0.2, 0.2, 0.1);
	}

	/**
	 * For example, a monster with 20 max health costs 1000 + 20 × 150 = 4000, and a passive mob
	 * with 10 costs 500 + 10 × 80 = 1300.
	 */
	public static int calculateEnergyCost(LivingEntity living) {
		float maxHealth = living.getMaxHealth();
		String descId = living.getType().getDescriptionId().toLowerCase();
		// A mob counts as a boss if it has at least 100 max health, is one of four listed types,
		// or has a description id containing one of four words.
		boolean isBoss = maxHealth >= 100.0f || living.getType() == EntityType.ENDER_DRAGON
				|| living.getType() == EntityType.WITHER || living.getType() == EntityType.WARDEN
				|| living.getType() == EntityType.ELDER_GUARDIAN || descId.contains("boss")
				|| descId.contains("dragon") || descId.contains("wither") || descId.contains("warden");

		if (isBoss) {
			// For example, 200 max health gives 10,000,000 + 6,000,000 = 16,000,000. The
			// 60,000,000 cap is reached from about 1667 max health upward, and it also keeps the
			// value within int range before the cast.
			long bossCost = 10_000_000L + (long) (maxHealth * 30_000);
			return (int) Math.min(60_000_000L, bossCost);
		}

		if (living instanceof Monster || living instanceof Enemy) {
			return 1000 + (int) (maxHealth * 150.0f);
		}

		return 500 + (int) (maxHealth * 80.0f);
	}

	/**
	 * The lookup returns the first VANDAK position found, or null. It tries in turn the feet
	 * block, the block 0.1 below, and the entity's on-position, then scans every column under the
	 * bounding box.
	 */
	public static BlockPos getVandakPos(Entity entity) {
		Level level = entity.level();
		BlockPos feetPos = entity.blockPosition();
		if (level.getBlockState(feetPos).is(AlronoModBlocks.VANDAK.get()))
			return feetPos;

		BlockPos belowPos = BlockPos.containing(entity.getX(), entity.getY() - 0.1, entity.getZ());
		if (level.getBlockState(belowPos).is(AlronoModBlocks.VANDAK.get()))
			return belowPos;

		// Any throwable from getOnPos is swallowed, and the search moves on to the scan.
		try {
			BlockPos onPos = entity.getOnPos();
			if (level.getBlockState(onPos).is(AlronoModBlocks.VANDAK.get()))
				return onPos;
		} catch (Throwable ignored) {
		}

		// Scan every block column under the entity's bounding box, just below and just inside its feet
		AABB bb = entity.getBoundingBox();
		// The 0.001 inset keeps a box edge that lies exactly on a block boundary out of the next
		// column. For example, minX 2.0 and maxX 3.0 give floor(2.001) = 2 and floor(2.999) = 2,
		// so only column 2 is scanned.
		int minX = Mth.floor(bb.minX + 0.001);
		int maxX = Mth.floor(bb.maxX - 0.001);
		int minZ = Mth.floor(bb.minZ + 0.001);
		int maxZ = Mth.floor(bb.maxZ - 0.001);
		int footY = Mth.floor(bb.minY - 0.1);
		int insideY = Mth.floor(bb.minY + 0.1);

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				BlockPos footColumnPos = new BlockPos(x, footY, z);
				if (level.getBlockState(footColumnPos).is(AlronoModBlocks.VANDAK.get()))
					return footColumnPos;
				BlockPos insideColumnPos = new BlockPos(x, insideY, z);
				if (level.getBlockState(insideColumnPos).is(AlronoModBlocks.VANDAK.get()))
					return insideColumnPos;
			}
		}
		return null;
	}
}
