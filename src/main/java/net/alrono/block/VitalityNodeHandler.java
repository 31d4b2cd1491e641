/*
 * Keeps a saved set of active vitality node positions for each server level and drives those nodes
 * every server tick. After each tick the handler walks every level's set and drops positions whose
 * block is no longer a vitality node. For each loaded node that remains, it charges energy and
 * then heals eligible entities within a 5-block horizontal radius and 4 blocks vertically. A node
 * whose charge fails, or that is broken, leaves the set. The set is saved as packed longs, so it
 * survives reloads.
 */
package net.alrono.block;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class VitalityNodeHandler {

	public static void execute() {
	}

	public static class VitalityNodeSavedData extends SavedData {
		private static final String DATA_NAME = "alrono_vitality_nodes";
		/**
		 * Backed by ConcurrentHashMap, so onServerTick can remove entries while it iterates, both
		 * through its iterator and through setActive inside tickVitalityNode, without a
		 * ConcurrentModificationException.
		 */
		private final Set<BlockPos> activeNodes = ConcurrentHashMap.newKeySet();

		public static VitalityNodeSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
			VitalityNodeSavedData data = new VitalityNodeSavedData();

			// Each long is one BlockPos packed by asLong in save. A tag without the key yields an
			// empty array and so an empty set.
			long[] packedPositions = tag.getLongArray("active_nodes");
			for (long packedPos : packedPositions) {
				data.activeNodes.add(BlockPos.of(packedPos));
			}
			return data;
		}

		@Override
		public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
			long[] packedPositions = activeNodes.stream().mapToLong(BlockPos::asLong).toArray();
			tag.putLongArray("active_nodes", packedPositions);
			return tag;
		}

		public boolean isActive(BlockPos pos) {
			return activeNodes.contains(pos.immutable());
		}

		public void setActive(BlockPos pos, boolean active) {
			if (active) {
				// A mutable position stored here could change after insertion and break the set's
				// hashing, so a copy is added.
				activeNodes.add(pos.immutable());
			} else {
				activeNodes.remove(pos);
			}
			this.setDirty();
		}

		public Set<BlockPos> getActiveNodes() {
			// Returns the live set, not a copy. Callers that remove from it must call setDirty
			// themselves, as onServerTick does.
			return activeNodes;
		}

		/**
		 * computeIfAbsent returns the instance already held by this level's data storage, loading
		 * it under DATA_NAME or creating an empty one the first time, so repeated calls share one
		 * set.
		 */
		public static VitalityNodeSavedData get(ServerLevel level) {
			return level.getDataStorage().computeIfAbsent(
					new SavedData.Factory<>(VitalityNodeSavedData::new, VitalityNodeSavedData::load),
					DATA_NAME
			);
		}
	}

	// Runs last, so a break that another handler cancels leaves the node as it was.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (event.getState().is(AlronoModBlocks.VITALITY_NODE.get()) && event.getLevel() instanceof ServerLevel serverLevel) {
			VitalityNodeSavedData.get(serverLevel).setActive(event.getPos(), false);
		}
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		for (ServerLevel level : server.getAllLevels()) {
			VitalityNodeSavedData data = VitalityNodeSavedData.get(level);
			Set<BlockPos> activeNodes = data.getActiveNodes();
			if (activeNodes.isEmpty()) {
				continue;
			}
			for (Iterator<BlockPos> it = activeNodes.iterator(); it.hasNext(); ) {
				BlockPos pos = it.next();
				// Unloaded nodes stay in the set untouched until their chunk loads again.
				if (!level.isLoaded(pos)) {
					continue;
				}
				// Forget positions where the node block is gone
				if (!level.getBlockState(pos).is(AlronoModBlocks.VITALITY_NODE.get())) {
					it.remove();
					data.setDirty();
					continue;
				}
				tickVitalityNode(level, pos);
			}
		}
	}

	/**
	 * Horizontal radius in blocks; the vertical reach is fixed at 4 in both the box and the range
	 * checks.
	 */
	public static final double HEALING_RADIUS = 5.0D;

	private static void tickVitalityNode(ServerLevel level, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		if (!(be instanceof VitalityNodeBlockEntity node)) {
			return;
		}

		double centerX = pos.getX() + 0.5;
		double centerZ = pos.getZ() + 0.5;
		long gameTime = level.getGameTime();

		// Base cost per tick, raised for each entity in range: 2500 for each damaged entity on
		// ticks divisible by 8, and 10000 for each one with hurtTime above 0. Two players on tick
		// 800, one at 15 of 20 health and one just hit at full health, cost 50 + 2500 + 10000 =
		// 12550.
		int energyDrain = 50;
		AABB healingBox = new AABB(pos).inflate(HEALING_RADIUS, 4.0, HEALING_RADIUS);
		// The box reaches 5 blocks horizontally and 4 vertically beyond the node block, and each
		// loop trims it to a cylinder. An entity at dx 4, dz 4 is inside the box, but its squared
		// distance of 32 exceeds 25, so it is skipped.
		List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, healingBox, VitalityNodeHandler::isEligibleForHealing);

		for (LivingEntity entity : entities) {
			double dx = entity.getX() - centerX;
			double dy = entity.getY() - (pos.getY() + 0.5);
			double dz = entity.getZ() - centerZ;
			double distSq = dx * dx + dz * dz;

			if (distSq <= HEALING_RADIUS * HEALING_RADIUS && Math.abs(dy) <= 4.0) {
				if (entity.getHealth() < entity.getMaxHealth() && (gameTime % 8L == 0L)) {
					energyDrain += 2500;
				}
				if (entity.hurtTime > 0) {
					energyDrain += 10000;
				}
			}
		}

		if (!node.isActive()) {
			node.setActive(true);
		}

		// On a failed charge the node leaves the saved set, is switched off, plays the conduit
		// deactivate sound and puffs smoke. Neither the ring nor any healing happens this tick.
		if (!node.consumeEnergy(energyDrain)) {
			VitalityNodeSavedData.get(level).setActive(pos, false);
			node.setActive(false);
			level.playSound(null, pos, SoundEvents.CONDUIT_DEACTIVATE, SoundSource.BLOCKS, 0.9f, 1.0f);
			level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 12, 0.2, 0.2, 0.2, 0.05D);
			return;
		}

		// Rotating particle ring marking the edge of the healing area
		double baseAngle = (gameTime * 0.04D) % (Math.PI * 2.0D);
		int ringPoints = 18;
		for (int i = 0; i < ringPoints; i++) {
			double angle = baseAngle + (i * (Math.PI * 2.0D / ringPoints));
			double px = centerX + HEALING_RADIUS * Math.cos(angle);
			double pz = centerZ + HEALING_RADIUS * Math.sin(angle);
			double py = findSurfaceY(level, px, pos.getY(), pz) + 0.12D;
			level.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
		}

		for (LivingEntity entity : entities) {
			double dx = entity.getX() - centerX;
			double dy = entity.getY() - (pos.getY() + 0.5);
			double dz = entity.getZ() - centerZ;
			double distSq = dx * dx + dz * dz;

			if (distSq <= HEALING_RADIUS * HEALING_RADIUS && Math.abs(dy) <= 4.0) {
				// Regeneration II for 30 ticks, ambient and without particles. It is renewed every
				// tick while the entity is in range, so it ends 30 ticks after the entity leaves
				// or the node stops.
				entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 30, 1, true, false, true));

				// On every eighth tick a damaged entity also heals 1 point directly, and players
				// hear a chime only on every sixteenth tick.
				if (gameTime % 8L == 0L && entity.getHealth() < entity.getMaxHealth()) {
					entity.heal(1.0F);
					level.sendParticles(ParticleTypes.HAPPY_VILLAGER, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(), 3, 0.25, 0.25, 0.25, 0.02D);
					if (entity instanceof Player && gameTime % 16L == 0L) {
						level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.25f, 1.8f);
					}
				}
			}
		}
	}

	/**
	 * Alive players, tamed animals, villagers and iron golems qualify; every other entity,
	 * monsters included, returns false.
	 */
	public static boolean isEligibleForHealing(LivingEntity entity) {
		if (entity == null || !entity.isAlive()) {
			return false;
		}
		if (entity instanceof Player) {
			return true;
		}
		if (entity instanceof TamableAnimal tamable && tamable.isTame()) {
			return true;
		}
		if (entity instanceof Villager || entity instanceof IronGolem) {
			return true;
		}
		return (entity instanceof Enemy || entity instanceof Monster) && false;
	}

	// Looks a few blocks above and below startY for the top of a solid block; falls back to startY
	private static double findSurfaceY(ServerLevel level, double x, double startY, double z) {
		int bx = Mth.floor(x);
		int bz = Mth.floor(z);
		int sy = Mth.floor(startY);

		// Scans from 3 above to 4 below startY, top first, so the highest qualifying block wins.
		// With startY 64, a motion-blocking block at 63 under air returns 64.0 unless a higher
		// block in range qualifies first. Unloaded positions are skipped.
		for (int dy = 3; dy >= -4; dy--) {
			BlockPos checkPos = new BlockPos(bx, sy + dy, bz);
			if (!level.isLoaded(checkPos)) {
				continue;
			}

			BlockState state = level.getBlockState(checkPos);
			BlockState above = level.getBlockState(checkPos.above());

			if (!state.isAir() && state.blocksMotion() && (above.isAir() || !above.blocksMotion())) {
				return checkPos.getY() + 1.0;
			}
		}
		return startY;
	}
}
