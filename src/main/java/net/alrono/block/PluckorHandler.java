/*
 * Keeps a per-dimension registry of pluckor block positions and, every 30 server ticks, has each
 * loaded pluckor harvest nearby adult passive mobs, full beehives and nests, and dropped items
 * into its item handler. Block placement and chunk loading add positions; block breaking, chunk
 * unloading, level unloading and the tick's own block-state check remove them. performPlucking is
 * the shared path for both the tick and the public execute overload: it reads the handler and
 * energy, prices each animal by how many mobs are in range, harvests each ready mob, then full
 * hives, then loose items. Non-sheep animals carry their next harvest game time in persistent
 * entity data, while sheep rely on their own sheared state.
 */
package net.alrono.block;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.alrono.block.entity.PluckorBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * PLUCKOR HANDLER — Chunk-Safe Version.
 *
 * Architecture:
 *   - Pluckor positions are registered per dimension in a static concurrent
 *     map of BlockPos sets. No BlockEntity references are held statically.
 *   - Positions in unloaded chunks are skipped by isLoaded(pos) in the server tick.
 *   - onChunkLoad scans the chunk's block entity positions for Pluckor blocks.
 *   - onChunkUnload removes all positions in that chunk from the map.
 */
@EventBusSubscriber
public class PluckorHandler {

	// ========================================================================
	// CONSTANTS
	// ========================================================================
	private static final int    SCAN_RADIUS = 16;
	/**
	 * Vertical half-extent of the scan. Inflating the one-block AABB by 16/6/16 gives a box of 33
	 * x 13 x 33 blocks, and mobs and items are then further cut to a 16-block radius from the
	 * block centre.
	 */
	private static final int    SCAN_HEIGHT = 6;
	/**
	 * Compared against the server tick count modulo this value, so at 20 ticks per second a pass
	 * runs every 1.5 seconds.
	 */
	private static final int    TICK_INTERVAL = 30; 
	/**
	 * Key in entity persistent data holding an absolute game time. CompoundTag.getLong returns 0
	 * for a missing key, so a never-harvested animal counts as ready at once.
	 */
	private static final String COOLDOWN_TAG  = "AlronoPluckorNextTick";

	// ========================================================================
	// STATIC STATE (Chunk-Safe: stores only BlockPos, no live entity refs)
	// ========================================================================
	private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE_PLUCKORS = new ConcurrentHashMap<>();

	// ========================================================================
	// ENTRY POINTS
	// ========================================================================
	public static void execute() {}

	/**
	 * Runs one plucking pass immediately, outside the tick interval and the registry. Client
	 * levels are ignored. Coordinates are floored to the containing block, so x = 10.7 becomes 10
	 * and x = -0.5 becomes -1.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel serverLevel) {
			BlockPos pos = BlockPos.containing(x, y, z);
			performPlucking(serverLevel, pos);
		}
	}

	// ========================================================================
	// CHUNK-SAFE EVENT REGISTRATION
	// ========================================================================

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Only placements reported as entity place events register a pluckor. Others are picked up
		// when their chunk next loads.
		if (event.getPlacedBlock().is(AlronoModBlocks.PLUCKOR.get())
				&& event.getLevel() instanceof ServerLevel serverLevel) {
			addPluckor(serverLevel, event.getPos());
		}
	}

	// Runs last, so a break that another handler cancels leaves the pluckor as it was.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (event.getState().is(AlronoModBlocks.PLUCKOR.get())
				&& event.getLevel() instanceof ServerLevel serverLevel) {
			removePluckor(serverLevel, event.getPos());
		}
	}

	/**
	 * Re-registers pluckors when their chunk loads, so pluckors dropped at unload or absent after
	 * a restart are ticked again.
	 */
	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		if (event.getChunk() instanceof LevelChunk chunk
				&& event.getLevel() instanceof ServerLevel serverLevel) {
			scanChunkForPluckors(serverLevel, chunk);
		}
	}

	@SubscribeEvent
	public static void onChunkUnload(ChunkEvent.Unload event) {
		if (event.getChunk() instanceof LevelChunk chunk
				&& event.getLevel() instanceof ServerLevel serverLevel) {
			// Remove all pluckor positions in this chunk — they're no longer "active"
			removePluckorsInChunk(serverLevel, chunk.getPos());
		}
	}

	// Clean up on dimension unload
	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel serverLevel) {
			// Drops the whole set for the dimension. The set is rebuilt position by position as
			// chunks load again.
			ACTIVE_PLUCKORS.remove(serverLevel.dimension());
		}
	}

	// ========================================================================
	// SERVER TICK — Runs every TICK_INTERVAL ticks (30)
	// ========================================================================
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		// Example: tick counts 60 and 90 run a pass; 61 through 89 return here.
		if (server.getTickCount() % TICK_INTERVAL != 0) return;

		for (ServerLevel level : server.getAllLevels()) {
			// Null for a dimension where no pluckor has been registered yet.
			Set<BlockPos> pluckors = ACTIVE_PLUCKORS.get(level.dimension());
			if (pluckors == null || pluckors.isEmpty()) continue;

			// The set comes from ConcurrentHashMap.newKeySet, whose iterator is weakly consistent.
			// It does not throw on concurrent changes, and it.remove deletes from the backing set.
			Iterator<BlockPos> it = pluckors.iterator();
			while (it.hasNext()) {
				BlockPos pos = it.next();
				// Positions in unloaded chunks stay registered and are skipped before any block
				// state is read.
				if (!level.isLoaded(pos)) continue;
				// Prunes any position whose block is no longer a pluckor, however the block was
				// changed.
				if (!level.getBlockState(pos).is(AlronoModBlocks.PLUCKOR.get())) {
					it.remove();
					continue;
				}
				performPlucking(level, pos);
			}
		}
	}

	// ========================================================================
	// CORE LOGIC
	// ========================================================================
	private static void performPlucking(ServerLevel level, BlockPos pluckorPos) {
		// Without an item handler there is nowhere to put output, so the pass ends before any
		// energy is spent.
		IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pluckorPos, null);
		if (handler == null) return;

		BlockEntity be = level.getBlockEntity(pluckorPos);
		if (!(be instanceof PluckorBlockEntity pluckor)) return;
		// Only gates the start. Each animal and hive below still needs its own consumeEnergy to
		// succeed.
		if (pluckor.getEnergyStored() <= 0) return;

		AABB searchBox = new AABB(pluckorPos).inflate(SCAN_RADIUS, SCAN_HEIGHT, SCAN_RADIUS);
		List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> isValidPassive(e, pluckorPos));

		long gameTime = level.getGameTime();

		// Energy Cost scaling based on pen complexity
		int animalCount = entities.size();
		// The price tier is set by all valid mobs in range, not only ready ones. Example: 4 mobs
		// cost 2500 each, 20 mobs cost 12000 each, and 31 or more cost 25000 each.
		int costPerAnimal;
		if (animalCount <= 5) {
			costPerAnimal = 2500;
		} else if (animalCount <= 15) {
			costPerAnimal = 6000;
		} else if (animalCount <= 30) {
			costPerAnimal = 12000;
		} else {
			costPerAnimal = 25000;
		}

		// Energy is charged only for ready mobs. The first failed charge stops the animal loop,
		// but hives and item vacuuming below still run.
		for (LivingEntity entity : entities) {
			if (isAnimalReady(entity, gameTime)) {
				if (pluckor.consumeEnergy(costPerAnimal)) {
					harvestEntity(level, entity, handler, pluckorPos, gameTime);
				} else {
					// Out of energy
					break;
				}
			}
		}

		// Process Bee Nests and Beehives
		harvestBeehives(level, pluckorPos, handler, pluckor);

		// Vacuum loot on the ground
		vacuumDroppedItems(level, pluckorPos, handler, searchBox);
	}

	/**
	 * Sheep readiness comes from their wool state and ignores the cooldown tag. Every other mob is
	 * ready once game time reaches the stored time.
	 */
	private static boolean isAnimalReady(LivingEntity entity, long gameTime) {
		if (entity instanceof net.minecraft.world.entity.animal.Sheep sheep) {
			return sheep.readyForShearing();
		}
		CompoundTag tag = entity.getPersistentData();
		return gameTime >= tag.getLong(COOLDOWN_TAG);
	}

	/**
	 * Filter used inside the entity query. Players, Enemy and Monster types are rejected first, so
	 * a hostile mob in an allowed category never passes. Otherwise any Animal subclass, or any mob
	 * in the listed spawn categories, is accepted.
	 */
	private static boolean isValidPassive(LivingEntity e, BlockPos pluckorPos) {
		if (!e.isAlive()) return false;

		// Only process adult animals
		if (e.isBaby()) return false; 

		// Explicitly exclude players, hostile mobs, and monsters
		if (e instanceof Player || e instanceof Enemy || e instanceof Monster) return false;
		// 256.0 is 16 squared, so mobs must be within 16 blocks of the pluckor's centre, trimming
		// the corners of the box.
		if (e.distanceToSqr(pluckorPos.getX() + 0.5, pluckorPos.getY() + 0.5, pluckorPos.getZ() + 0.5) > 256.0) return false;
		
		// Include all common passive animals (Cow, Pig, Sheep, Chicken, etc.)
		return e instanceof Animal || e.getType().getCategory() == MobCategory.CREATURE || e.getType().getCategory() == MobCategory.WATER_CREATURE || e.getType().getCategory() == MobCategory.AMBIENT || e.getType().getCategory() == MobCategory.AXOLOTLS || e.getType().getCategory() == MobCategory.UNDERGROUND_WATER_CREATURE;
	}

	// ========================================================================
	// ANIMAL HARVEST DISPATCH
	// ========================================================================
	private static void harvestEntity(ServerLevel level, LivingEntity entity, IItemHandler handler, BlockPos pluckorPos, long gameTime) {
		CompoundTag tag = entity.getPersistentData();
		// Read here but only used for non-sheep mobs further down.
		long nextTick = tag.getLong(COOLDOWN_TAG);

		// Sheep write no cooldown tag. They become harvestable again once readyForShearing reports
		// true.
		if (entity instanceof net.minecraft.world.entity.animal.Sheep sheep) {
			if (sheep.readyForShearing()) {
				sheep.setSheared(true);
				DyeColor color = sheep.getColor();
				// The wool item is looked up by dye name in the default namespace, so a red sheep
				// gives "red_wool". The count 1 + nextInt(3) gives 1 to 3.
				Item woolItem = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(color.getName() + "_wool"));
				int count = 1 + level.random.nextInt(3);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(woolItem, count));
				level.playSound(null, sheep.blockPosition(), SoundEvents.SHEEP_SHEAR, SoundSource.BLOCKS, 1.0f, 1.0f);
				spawnHarvestFx(level, sheep, pluckorPos, woolItem);
			}
			return;
		}

		if (gameTime < nextTick) return;
		// Cooldown range (70-120 seconds)
		long cooldown = 1400L + level.random.nextInt(1000);
		// The cooldown is written before any species roll. A failed roll or a missing bucket still
		// uses up the timer. Example: game time 10000 plus a roll of 300 gives 10000 + 1700 =
		// 11700.
		tag.putLong(COOLDOWN_TAG, gameTime + cooldown);

		// A mooshroom also passes this Cow check. In one pass it can give milk, stew and leather.
		if (entity instanceof net.minecraft.world.entity.animal.Cow cow) {
			// Takes one bucket from the first slot holding buckets. The milk is inserted wherever
			// the handler accepts it, or popped above the block if nothing does.
			int bucketSlot = findItemSlot(handler, Items.BUCKET);
			if (bucketSlot != -1) {
				handler.extractItem(bucketSlot, 1, false);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.MILK_BUCKET));
				level.playSound(null, cow.blockPosition(), SoundEvents.COW_MILK, SoundSource.BLOCKS, 1f, 1f);
			}
			if (entity instanceof net.minecraft.world.entity.animal.MushroomCow mooshroom) {
				int bowlSlot = findItemSlot(handler, Items.BOWL);
				if (bowlSlot != -1) {
					handler.extractItem(bowlSlot, 1, false);
					insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.MUSHROOM_STEW));
					level.playSound(null, mooshroom.blockPosition(), SoundEvents.MOOSHROOM_MILK, SoundSource.BLOCKS, 1f, 1f);
				}
			}

			// 65% drop chance, 1-2 leather
			if (level.random.nextFloat() <= 0.65f) {
				// A second roll makes the 65% drop two leather 35% of the time, and one leather
				// otherwise.
				int count = 1 + (level.random.nextFloat() < 0.35f ? 1 : 0);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.LEATHER, count));
				level.playSound(null, cow.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.BLOCKS, 0.8f, 1.2f);
				spawnHarvestFx(level, cow, pluckorPos, Items.LEATHER);
			}
			return;
		}

		if (entity instanceof net.minecraft.world.entity.animal.Chicken chicken) {
			// Eggs and feathers roll independently. Particles are shown once if either roll
			// succeeds.
			boolean harvested = false;
			// 70% egg drop chance
			if (level.random.nextFloat() <= 0.70f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.EGG));
				level.playSound(null, chicken.blockPosition(), SoundEvents.CHICKEN_EGG, SoundSource.BLOCKS, 1f, 1f);
				harvested = true;
			}
			// 60% feather drop chance, 1-2 feathers
			if (level.random.nextFloat() <= 0.60f) {
				// 25% of feather drops give two feathers instead of one.
				int count = 1 + (level.random.nextFloat() < 0.25f ? 1 : 0);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.FEATHER, count));
				harvested = true;
			}
			if (harvested) {
				spawnHarvestFx(level, chicken, pluckorPos, Items.FEATHER);
			}
			return;
		}

		if (entity instanceof net.minecraft.world.entity.animal.Bee bee) {
			// 75% honeycomb drop chance
			if (level.random.nextFloat() <= 0.75f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.HONEYCOMB, 1));
				level.playSound(null, bee.blockPosition(), SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 0.9f, 1.2f);
				spawnHarvestFx(level, bee, pluckorPos, Items.HONEYCOMB);
			}
			return;
		}

		// Goats are matched by exact entity type rather than by class.
		if (entity.getType() == EntityType.GOAT) {
			if (level.random.nextFloat() <= 0.50f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.GOAT_HORN));
				level.playSound(null, entity.blockPosition(), SoundEvents.GOAT_HORN_PLAY, SoundSource.BLOCKS, 0.7f, 1.0f);
				spawnHarvestFx(level, entity, pluckorPos, Items.GOAT_HORN);
			}
			return;
		}

		// This type check must come before the Squid instanceof test below. A glow squid is also a
		// Squid and would otherwise yield plain ink sacs.
		if (entity.getType() == EntityType.GLOW_SQUID) {
			if (level.random.nextFloat() <= 0.65f) {
				// 1 + nextInt(2) gives 1 or 2 sacs.
				int count = 1 + level.random.nextInt(2);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.GLOW_INK_SAC, count));
				level.playSound(null, entity.blockPosition(), SoundEvents.GLOW_SQUID_SQUIRT, SoundSource.BLOCKS, 0.9f, 1.1f);
				spawnHarvestFx(level, entity, pluckorPos, Items.GLOW_INK_SAC);
			}
			return;
		}

		if (entity instanceof net.minecraft.world.entity.animal.Squid squid) {
			if (level.random.nextFloat() <= 0.65f) {
				int count = 1 + level.random.nextInt(2);
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.INK_SAC, count));
				level.playSound(null, squid.blockPosition(), SoundEvents.SQUID_SQUIRT, SoundSource.BLOCKS, 0.9f, 1.1f);
				spawnHarvestFx(level, squid, pluckorPos, Items.INK_SAC);
			}
			return;
		}

		if (entity instanceof net.minecraft.world.entity.animal.armadillo.Armadillo armadillo) {
			if (level.random.nextFloat() <= 0.65f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.ARMADILLO_SCUTE, 1));
				level.playSound(null, armadillo.blockPosition(), SoundEvents.ARMADILLO_BRUSH, SoundSource.BLOCKS, 0.9f, 1.1f);
				spawnHarvestFx(level, armadillo, pluckorPos, Items.ARMADILLO_SCUTE);
			}
			return;
		}

		if (entity instanceof net.minecraft.world.entity.animal.Turtle turtle) {
			if (level.random.nextFloat() <= 0.50f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.TURTLE_SCUTE, 1));
				spawnHarvestFx(level, turtle, pluckorPos, Items.TURTLE_SCUTE);
			}
			return;
		}

		if (entity.getType() == EntityType.RABBIT) {
			if (level.random.nextFloat() <= 0.60f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.RABBIT_HIDE, 1));
				if (level.random.nextFloat() <= 0.10f) {
					insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.RABBIT_FOOT, 1));
				}
				spawnHarvestFx(level, entity, pluckorPos, Items.RABBIT_HIDE);
			}
			return;
		}

		// Trader llamas are also Llama instances and take this branch.
		if (entity instanceof net.minecraft.world.entity.animal.horse.Llama llama) {
			if (level.random.nextFloat() <= 0.60f) {
				insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.LEATHER, 1));
				spawnHarvestFx(level, llama, pluckorPos, Items.LEATHER);
			}
			return;
		}

		// Fallback for every other accepted mob. On a 60% roll, its own entity loot table is
		// rolled with a generic damage source, and meat and food are filtered out so only
		// by-products are kept.
		if (level.random.nextFloat() <= 0.60f) {
			// Any exception or error from loot lookup or generation is swallowed, so one mob
			// cannot abort the pass. Its cooldown has already been written.
			try {
				ResourceKey<LootTable> lootKey = entity.getLootTable();
				if (lootKey != null) {
					// The table is fetched from the server's reloadable registries, so it reflects
					// the currently loaded data packs.
					LootTable lootTable = level.getServer().reloadableRegistries().getLootTable(lootKey);
					LootParams params = new LootParams.Builder(level)
							.withParameter(LootContextParams.THIS_ENTITY, entity)
							.withParameter(LootContextParams.ORIGIN, entity.position())
							.withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().generic())
							.create(LootContextParamSets.ENTITY);
					List<ItemStack> drops = lootTable.getRandomItems(params);
					boolean gotDrop = false;
					for (ItemStack drop : drops) {
						// Empty stacks and meat or food are skipped. If only those drop, there is
						// no sound or particle effect.
						if (drop.isEmpty() || isMeatOrFood(drop)) continue;
						insertOrDrop(level, pluckorPos, handler, drop);
						gotDrop = true;
					}
					if (gotDrop) {
						level.playSound(null, entity.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7f, 1.4f);
						spawnHarvestFx(level, entity, pluckorPos, Items.BONE);
					}
				}
			} catch (Throwable ignored) {}
		}
	}

	/**
	 * Walks every position in the 33 x 13 x 33 box, 14157 blocks per pass, looking for beehives
	 * and bee nests. A hive is harvested only when its honey level is at least 5.
	 */
	private static void harvestBeehives(ServerLevel level, BlockPos pluckorPos, IItemHandler handler, PluckorBlockEntity pluckor) {
		BlockPos.betweenClosedStream(pluckorPos.offset(-SCAN_RADIUS, -SCAN_HEIGHT, -SCAN_RADIUS), pluckorPos.offset(SCAN_RADIUS, SCAN_HEIGHT, SCAN_RADIUS)).forEach(pos -> {
			BlockState state = level.getBlockState(pos);
			if ((state.is(Blocks.BEEHIVE)|| state.is(Blocks.BEE_NEST)) && state.hasProperty(BeehiveBlock.HONEY_LEVEL)) {
				int honey = state.getValue(BeehiveBlock.HONEY_LEVEL);
				// Each full hive costs 5000 energy. Returning from the lambda skips only this
				// hive, and the stream moves on to the next position.
				if (honey >= 5) {
					// Charge energy for hive processing (consistent with animals)
					if (!pluckor.consumeEnergy(5000)) return;

					// One glass bottle from the handler becomes a honey bottle. Without a bottle,
					// three honeycomb are produced instead.
					int bottleSlot = findItemSlot(handler, Items.GLASS_BOTTLE);
					if (bottleSlot != -1) {
						handler.extractItem(bottleSlot, 1, false);
						insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.HONEY_BOTTLE, 1));
					} else {
						insertOrDrop(level, pluckorPos, handler, new ItemStack(Items.HONEYCOMB, 3));
					}
					// Resetting honey to 0 with full block updates keeps this hive from being
					// harvested again until it refills.
					level.setBlock(pos, state.setValue(BeehiveBlock.HONEY_LEVEL, 0), Block.UPDATE_ALL);
					level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1.0f, 1.0f);
					BlockEntity be = level.getBlockEntity(pos);
					if (be instanceof net.minecraft.world.level.block.entity.BeehiveBlockEntity hive) {
						// Releases the hive's bees with no player attached, using the
						// honey-delivered release status.
						hive.emptyAllLivingFromHive(null, state, net.minecraft.world.level.block.entity.BeehiveBlockEntity.BeeReleaseStatus.HONEY_DELIVERED);
					}
				}
			}
		});
	}

	private static void vacuumDroppedItems(ServerLevel level, BlockPos pluckorPos, IItemHandler handler, AABB searchBox) {
		// Uses the same box as the mob search with the same 16-block radius. Meat and food are
		// left on the ground, consistent with the loot filter.
		List<ItemEntity> droppedItems = level.getEntitiesOfClass(ItemEntity.class, searchBox, item -> {
			if (!item.isAlive()) return false;
			ItemStack droppedStack = item.getItem();
			if (droppedStack.isEmpty() || isMeatOrFood(droppedStack)) return false;
			return item.distanceToSqr(pluckorPos.getX() + 0.5, pluckorPos.getY() + 0.5, pluckorPos.getZ() + 0.5) <= 256.0;
		});
		for (ItemEntity itemEntity : droppedItems) {
			ItemStack stack = itemEntity.getItem();
			// A copy is inserted so the item entity's own stack is not changed by insertion.
			// Comparing counts afterwards shows how much was taken.
			ItemStack remaining = ItemHandlerHelper.insertItem(handler, stack.copy(), false);
			// If the handler accepted nothing, the entity is left untouched and no sound or
			// particles are played.
			if (remaining.getCount() < stack.getCount()) {
				// A fully absorbed stack removes the entity. A partial insert leaves the leftover
				// on the ground.
				if (remaining.isEmpty()) itemEntity.discard();
				else itemEntity.setItem(remaining);
				level.playSound(null, pluckorPos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 1.4f);
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, itemEntity.getX(), itemEntity.getY() + 0.2, itemEntity.getZ(), 4, 0.1, 0.1, 0.1, 0.02);
			}
		}
	}

	/**
	 * Matches the vanilla MEAT tag plus an explicit list of raw and cooked meats and rotten flesh.
	 */
	private static boolean isMeatOrFood(ItemStack stack) {
		if (stack.is(ItemTags.MEAT)) return true;
		Item item = stack.getItem();
		return item == Items.BEEF
				|| item == Items.COOKED_BEEF
				|| item == Items.PORKCHOP
				|| item == Items.COOKED_PORKCHOP
				|| item == Items.CHICKEN
				|| item == Items.COOKED_CHICKEN
				|| item == Items.MUTTON
				|| item == Items.COOKED_MUTTON
				|| item == Items.RABBIT
				|| item == Items.COOKED_RABBIT
				|| item == Items.ROTTEN_FLESH;
	}

	/**
	 * Linear scan returning the first non-empty slot holding the item, or -1 when none does.
	 * Callers check for -1 before extracting.
	 */
	private static int findItemSlot(IItemHandler handler, Item item) {
		for (int i = 0; i < handler.getSlots(); i++) {
			ItemStack stack = handler.getStackInSlot(i);
			if (!stack.isEmpty() && stack.is(item)) return i;
		}
		return -1;
	}

	/**
	 * Empty stacks are ignored. Whatever the handler cannot take is popped as an item entity one
	 * block above the pluckor.
	 */
	private static void insertOrDrop(ServerLevel level, BlockPos pluckorPos, IItemHandler handler, ItemStack drop) {
		if (drop.isEmpty()) return;
		ItemStack remaining = ItemHandlerHelper.insertItem(handler, drop, false);
		if (!remaining.isEmpty()) {
			Block.popResource(level, pluckorPos.above(), remaining);
		}
	}

	/**
	 * Plays three particle bursts: sparkles at the mob's mid-height, item particles of the
	 * harvested item, and sparkles just above the pluckor.
	 */
	private static void spawnHarvestFx(ServerLevel level, LivingEntity entity, BlockPos pluckorPos, Item particleItem) {
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(), 6, 0.25, 0.25, 0.25, 0.02);
		level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(particleItem)), entity.getX(), entity.getY() + 0.6, entity.getZ(), 8, 0.2, 0.2, 0.2, 0.05);
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pluckorPos.getX() + 0.5, pluckorPos.getY() + 1.1, pluckorPos.getZ() + 0.5, 4, 0.2, 0.2, 0.2, 0.02);
	}

	private static void addPluckor(ServerLevel level, BlockPos pos) {
		// Stored as immutable because an event may hand over a mutable position. The set also
		// ignores duplicate registrations.
		ACTIVE_PLUCKORS.computeIfAbsent(level.dimension(), k -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
	}

	private static void removePluckor(ServerLevel level, BlockPos pos) {
		// Removal works by position equality, so any equal BlockPos removes the entry.
		Set<BlockPos> pluckors = ACTIVE_PLUCKORS.get(level.dimension());
		if (pluckors != null) pluckors.remove(pos);
	}

	private static void scanChunkForPluckors(ServerLevel level, LevelChunk chunk) {
		// Only block-entity positions are scanned. This finds pluckors because each one carries a
		// PluckorBlockEntity, and it is far cheaper than checking every block.
		for (BlockPos pos : chunk.getBlockEntitiesPos()) {
			if (chunk.getBlockState(pos).is(AlronoModBlocks.PLUCKOR.get())) {
				addPluckor(level, pos);
			}
		}
	}

	private static void removePluckorsInChunk(ServerLevel level, ChunkPos chunkPos) {
		Set<BlockPos> pluckors = ACTIVE_PLUCKORS.get(level.dimension());
		if (pluckors != null) {
			// Shifting right by 4 floors the coordinate to its chunk index, including negatives.
			// Example: x = -1 gives chunk -1, and x = 31 gives chunk 1.
			pluckors.removeIf(p -> (p.getX() >> 4) == chunkPos.x && (p.getZ() >> 4) == chunkPos.z);
		}
	}
}
