/*
 * Keeps a per-dimension set of cultivator block positions and, on every twentieth server tick,
 * harvests mature crops around each loaded cultivator that still has energy. Placement and chunk
 * loading add positions to the set. Breaking, chunk unloading and level unloading remove them, and
 * the tick loop also drops positions that no longer hold a cultivator. performCultivation scans a
 * circular area up to four blocks above and below the cultivator, using isMature to collect at
 * most 64 targets. It prices each target by how many distinct crop blocks were found, then calls
 * harvestAndReplant while consumeEnergy succeeds. Drops go into the cultivator's item handler,
 * anything left over is popped above it, and replanting takes one seed from the drops or the
 * inventory.
 */
package net.alrono.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.alrono.block.entity.CultivatorBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

@EventBusSubscriber
public class CultivatorHandler {

	/**
	 * The area is a disc in the X/Z plane, since a column is kept when dx²+dz² <= 400. For
	 * example, dx=12 and dz=16 gives 144+256=400 and is kept, while dx=15 and dz=15 gives 450 and
	 * is skipped.
	 */
	private static final int CULTIVATION_RADIUS = 20;
	/**
	 * The scan covers cy-4 through cy+4, nine layers, clamped to the level's build limits.
	 */
	private static final int SCAN_HEIGHT = 4;
	private static final int TICK_INTERVAL = 20;
	private static final int MAX_CROPS_PER_TICK = 64;

	/**
	 * Concurrent key sets let the tick loop call it.remove while iterating, and let event handlers
	 * change the same sets, without a ConcurrentModificationException.
	 */
	private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE_CULTIVATORS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	/**
	 * Runs one pass for the block containing the given coordinates, bypassing both the tracking
	 * set and the tick interval. BlockPos.containing floors each value, so (3.7, 64.0, -0.5)
	 * becomes (3, 64, -1).
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel serverLevel) {
			BlockPos pos = BlockPos.containing(x, y, z);
			performCultivation(serverLevel, pos);
		}
	}

	// --- Event Handlers ---

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (!event.getPlacedBlock().is(AlronoModBlocks.CULTIVATOR.get())) {
			return;
		}
		if (event.getLevel() instanceof ServerLevel serverLevel) {
			addCultivator(serverLevel, event.getPos());
		}
	}

	// Runs last, so a break that another handler cancels leaves the cultivator as it was.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// The state from before the break is checked, so this matches while the cultivator is
		// still in the world.
		if (!event.getState().is(AlronoModBlocks.CULTIVATOR.get())) {
			return;
		}
		if (event.getLevel() instanceof ServerLevel serverLevel) {
			removeCultivator(serverLevel, event.getPos());
		}
	}

	@SubscribeEvent
	public static void onChunkLoad(ChunkEvent.Load event) {
		// Only full LevelChunk instances are scanned, and only on the server side.
		if (event.getChunk() instanceof LevelChunk chunk && event.getLevel() instanceof ServerLevel serverLevel) {
			scanChunkForCultivators(serverLevel, chunk);
		}
	}

	@SubscribeEvent
	public static void onChunkUnload(ChunkEvent.Unload event) {
		if (event.getChunk() instanceof LevelChunk chunk && event.getLevel() instanceof ServerLevel serverLevel) {
			// Positions dropped here come back through scanChunkForCultivators when the chunk
			// loads again.
			removeCultivatorsInChunk(serverLevel, chunk.getPos());
		}
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel serverLevel) {
			ACTIVE_CULTIVATORS.remove(serverLevel.dimension());
		}
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		// With an interval of 20, passes run at tick counts 0, 20, 40 and so on.
		if (server.getTickCount() % TICK_INTERVAL != 0) {
			return;
		}

		for (ServerLevel level : server.getAllLevels()) {
			Set<BlockPos> cultivators = ACTIVE_CULTIVATORS.get(level.dimension());
			if (cultivators == null || cultivators.isEmpty()) {
				continue;
			}

			Iterator<BlockPos> it = cultivators.iterator();
			while (it.hasNext()) {
				BlockPos pos = it.next();
				// Unloaded positions stay in the set and are only skipped, so they resume once
				// loaded.
				if (!level.isLoaded(pos)) {
					continue;
				}
				// A position that no longer holds a cultivator, for example after a removal the
				// break event missed, is pruned here through the iterator.
				if (!level.getBlockState(pos).is(AlronoModBlocks.CULTIVATOR.get())) {
					it.remove();
					continue;
				}
				performCultivation(level, pos);
			}
		}
	}

	// --- Core Logic ---

	private static void performCultivation(ServerLevel level, BlockPos cultivatorPos) {
		// Without an item handler the harvest has nowhere to store drops, so the pass stops before
		// any scanning.
		IItemHandler itemHandler = level.getCapability(Capabilities.ItemHandler.BLOCK, cultivatorPos, null);
		if (itemHandler == null) {
			return;
		}

		BlockEntity be = level.getBlockEntity(cultivatorPos);
		if (!(be instanceof CultivatorBlockEntity cultivator)) {
			return;
		}

		// Any positive energy allows the scan, but each harvest still needs consumeEnergy to
		// succeed for the full per-crop price.
		if (cultivator.getEnergyStored() <= 0) {
			return;
		}

		int cx = cultivatorPos.getX();
		int cy = cultivatorPos.getY();
		int cz = cultivatorPos.getZ();
		int radiusSq = CULTIVATION_RADIUS * CULTIVATION_RADIUS;
		int harvestedCount = 0;
		int minY = Math.max(level.getMinBuildHeight(), cy - SCAN_HEIGHT);
		int maxY = Math.min(level.getMaxBuildHeight(), cy + SCAN_HEIGHT);

		// Find all mature blocks (up to 64)
		List<BlockPos> matureList = new ArrayList<>();
		// Distinct block types, not positions, decide the per-crop price further down.
		Set<Block> distinctCrops = new HashSet<>();
		search:
		for (int dx = -CULTIVATION_RADIUS; dx <= CULTIVATION_RADIUS; dx++) {
			int targetX = cx + dx;
			for (int dz = -CULTIVATION_RADIUS; dz <= CULTIVATION_RADIUS; dz++) {
				if (dx * dx + dz * dz > radiusSq) {
					continue;
				}
				int targetZ = cz + dz;
				// Columns in chunks that are not present are skipped. The arithmetic shift floors
				// negative coordinates, so x=-1 maps to chunk -1.
				if (!level.hasChunk(targetX >> 4, targetZ >> 4)) {
					continue;
				}
				// Each column is read from the top down, so a tall cane or cactus loses its upper
				// segments before the segment that holds them up.
				for (int targetY = maxY; targetY >= minY; targetY--) {
					BlockPos cropPos = new BlockPos(targetX, targetY, targetZ);
					if (cropPos.equals(cultivatorPos)) {
						continue;
					}
					BlockState state = level.getBlockState(cropPos);
					if (state.isAir() || !isMature(state, level, cropPos)) {
						continue;
					}
					matureList.add(cropPos);
					distinctCrops.add(state.getBlock());
					if (matureList.size() >= MAX_CROPS_PER_TICK) {
						// The labelled break leaves all three loops as soon as 64 targets are
						// collected.
						break search;
					}
				}
			}
		}

		if (matureList.isEmpty()) {
			return;
		}

		// Price rises with variety. One type costs 1000 per crop, four types cost 8000, and six
		// types cost 12000 + 1×2000 = 14000.
		int varietyCount = Math.max(1, distinctCrops.size());
		int costPerCrop;
		if (varietyCount == 1) costPerCrop = 1000;
		else if (varietyCount == 2) costPerCrop = 2500;
		else if (varietyCount == 3) costPerCrop = 5000;
		else if (varietyCount == 4) costPerCrop = 8000;
		else costPerCrop = 12000 + (varietyCount - 5) * 2000;

		for (BlockPos cropPos : matureList) {
			// Energy is taken before the maturity recheck. The first failed charge ends the loop,
			// and the remaining targets wait for a later pass.
			if (!cultivator.consumeEnergy(costPerCrop)) {
				break;
			}

			// The state is read again because the block may have changed since the scan.
			BlockState state = level.getBlockState(cropPos);
			if (isMature(state, level, cropPos)) {
				harvestAndReplant(level, cropPos, state, cultivatorPos, itemHandler);
				harvestedCount++;
			}
		}

		if (harvestedCount > 0) {
			// The sound and particles play once per pass at the cultivator, not once per crop.
			level.playSound(null, cultivatorPos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.4f, 1.4f);
			level.sendParticles(ParticleTypes.COMPOSTER,
					cultivatorPos.getX() + 0.5, cultivatorPos.getY() + 0.9,
					cultivatorPos.getZ() + 0.5, 6, 0.25, 0.2, 0.25, 0.05);
		}
	}

	/**
	 * The order of the checks matters. Specific crop classes are handled first, so the generic age
	 * fallback only sees blocks that none of them matched.
	 */
	private static boolean isMature(BlockState state, ServerLevel level, BlockPos pos) {
		Block block = state.getBlock();

		// Standard age-based crops
		if (block instanceof CropBlock crop) {
			return crop.isMaxAge(state);
		}

		// Nether Wart
		if (block instanceof NetherWartBlock) {
			return state.getValue(NetherWartBlock.AGE) >= 3;
		}

		// Cocoa
		if (block instanceof CocoaBlock) {
			return state.getValue(CocoaBlock.AGE) >= 2;
		}

		// Sweet Berry Bush
		if (block instanceof SweetBerryBushBlock) {
			return state.getValue(SweetBerryBushBlock.AGE) >= 3;
		}

		// Sugar Cane (Mature if there is another sugar cane block below)
		if (block instanceof SugarCaneBlock) {
			// Only a segment standing on another cane counts, so the bottom segment is never taken
			// and the plant keeps regrowing.
			return level.getBlockState(pos.below()).is(Blocks.SUGAR_CANE);
		}

		// Cactus (Mature if there is another cactus block below)
		if (block instanceof CactusBlock) {
			return level.getBlockState(pos.below()).is(Blocks.CACTUS);
		}

		// Melon and Pumpkin (Harvestable if a stem is next to them)
		if (block == Blocks.MELON || block == Blocks.PUMPKIN) {
			// Any stem next to the block counts, attached or not.
			return hasAdjacentStem(level, pos);
		}

		// Generic fallback for any other block with an "age" property. A grown stem keeps its age
		// for its fruit, so stems are left out.
		IntegerProperty ageProp = getAgeProperty(state);
		if (ageProp != null && !(block instanceof StemBlock)) {
			// The maximum comes from the property's own values, so an age range of 0..7 is mature
			// only at 7.
			int maxAge = Collections.max(ageProp.getPossibleValues());
			return state.getValue(ageProp) >= maxAge;
		}

		return false;
	}

	private static boolean hasAdjacentStem(ServerLevel level, BlockPos pos) {
		// Only the four horizontal neighbours are checked.
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			BlockState adjState = level.getBlockState(pos.relative(dir));
			if (adjState.getBlock() instanceof AttachedStemBlock || adjState.getBlock() instanceof StemBlock) {
				return true;
			}
		}
		return false;
	}

	private static void harvestAndReplant(ServerLevel level, BlockPos cropPos, BlockState state, BlockPos cultivatorPos, IItemHandler itemHandler) {
		Block block = state.getBlock();
		// Drops are computed from the mature state before the block changes. They are copied into
		// an ArrayList so deductSeed can shrink or remove entries.
		List<ItemStack> drops = new ArrayList<>(Block.getDrops(state, level, cropPos, null));
		boolean harvested = false;

		if (block instanceof CropBlock crop) {
			BlockState replanted = crop.getStateForAge(0);
			level.setBlock(cropPos, replanted, Block.UPDATE_ALL);
			level.levelEvent(2001, cropPos, Block.getId(state));
			// Replanting costs one item matching the crop's item or any seed-like stack. If none
			// is found, the crop is replanted for free.
			deductSeed(drops, itemHandler, crop.asItem());
			harvested = true;
		} else if (block instanceof NetherWartBlock) {
			BlockState replanted = state.setValue(NetherWartBlock.AGE, 0);
			level.setBlock(cropPos, replanted, Block.UPDATE_ALL);
			level.levelEvent(2001, cropPos, Block.getId(state));
			deductSeed(drops, itemHandler, Items.NETHER_WART);
			harvested = true;
		} else if (block instanceof CocoaBlock) {
			BlockState replanted = state.setValue(CocoaBlock.AGE, 0);
			level.setBlock(cropPos, replanted, Block.UPDATE_ALL);
			level.levelEvent(2001, cropPos, Block.getId(state));
			deductSeed(drops, itemHandler, Items.COCOA_BEANS);
			harvested = true;
		} else if (block instanceof SweetBerryBushBlock) {
			// A berry bush is reset to age 1 rather than 0 and costs no seed.
			BlockState replanted = state.setValue(SweetBerryBushBlock.AGE, 1);
			level.setBlock(cropPos, replanted, Block.UPDATE_ALL);
			level.playSound(null, cropPos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0f, 1.0f);
			harvested = true;
		} else if (block instanceof SugarCaneBlock || block instanceof CactusBlock) {
			// Remove the upper block without its own drops; the computed drops are handed out below
			level.destroyBlock(cropPos, false);
			level.levelEvent(2001, cropPos, Block.getId(state));
			harvested = true;
		} else if (block == Blocks.MELON || block == Blocks.PUMPKIN) {
			// Only the fruit block is removed, so the stem stays and grows another fruit; no seed
			// is taken.
			level.destroyBlock(cropPos, false);
			level.levelEvent(2001, cropPos, Block.getId(state));
			harvested = true;
		} else {
			IntegerProperty ageProp = getAgeProperty(state);
			if (ageProp != null) {
				// The generic branch resets to the lowest value the age property allows and takes
				// one of the block's own item, or any seed.
				int minAge = Collections.min(ageProp.getPossibleValues());
				BlockState replanted = state.setValue(ageProp, minAge);
				level.setBlock(cropPos, replanted, Block.UPDATE_ALL);
				level.levelEvent(2001, cropPos, Block.getId(state));
				deductSeed(drops, itemHandler, block.asItem());
				harvested = true;
			}
		}

		// If no branch applied, the block is unchanged and the computed drops are discarded.
		if (harvested) {
			// Distribute loot
			for (ItemStack drop : drops) {
				if (!drop.isEmpty()) {
					// insertItemStacked returns whatever did not fit, and that remainder is
					// dropped on top of the cultivator.
					ItemStack remaining = ItemHandlerHelper.insertItemStacked(itemHandler, drop, false);
					if (!remaining.isEmpty()) {
						Block.popResource(level, cultivatorPos.above(), remaining);
					}
				}
			}
			// Add particles only on successful harvest
			level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
					cropPos.getX() + 0.5, cropPos.getY() + 0.3, cropPos.getZ() + 0.5,
					4, 0.25, 0.25, 0.25, 0.02);
		}
	}

	/**
	 * Takes one matching item, first from the harvest drops and otherwise from the first matching
	 * inventory slot. For example, drops of [wheat×1, seeds×2] become [wheat×1, seeds×1].
	 */
	private static void deductSeed(List<ItemStack> drops, IItemHandler itemHandler, Item defaultSeed) {
		// Look in drops first
		for (int i = 0; i < drops.size(); i++) {
			ItemStack stack = drops.get(i);
			if (isSeedMatch(stack, defaultSeed)) {
				stack.shrink(1);
				if (stack.isEmpty()) {
					// The empty stack is removed and the method returns immediately, so the
					// shifted index is never read.
					drops.remove(i);
				}
				return;
			}
		}

		// If not in drops, look in the cultivator's inventory
		if (itemHandler != null) {
			for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
				ItemStack stack = itemHandler.getStackInSlot(slot);
				if (isSeedMatch(stack, defaultSeed)) {
					itemHandler.extractItem(slot, 1, false);
					return;
				}
			}
		}
	}

	/**
	 * The match is broad. Besides the crop's own item, it accepts any stack in either seed tag,
	 * any block item whose block is a CropBlock, or any item whose string form contains "seed".
	 * The item taken may therefore belong to a different crop.
	 */
	private static boolean isSeedMatch(ItemStack stack, Item defaultSeed) {
		if (stack.isEmpty()) {
			return false;
		}
		// A block without an item gives Items.AIR from asItem, and AIR is excluded so it never
		// matches.
		if (defaultSeed != null && defaultSeed != Items.AIR && stack.is(defaultSeed)) {
			return true;
		}
		if (stack.is(Tags.Items.SEEDS)) {
			return true;
		}
		if (stack.is(ItemTags.VILLAGER_PLANTABLE_SEEDS)) {
			return true;
		}
		if (stack.getItem() instanceof BlockItem bi && bi.getBlock() instanceof CropBlock) {
			return true;
		}
		return stack.getItem().toString().toLowerCase().contains("seed");
	}

	/**
	 * Returns the first integer property named "age", ignoring case, or null when the state has
	 * none.
	 */
	private static IntegerProperty getAgeProperty(BlockState state) {
		for (Property<?> prop : state.getProperties()) {
			if (prop instanceof IntegerProperty intProp && prop.getName().equalsIgnoreCase("age")) {
				return intProp;
			}
		}
		return null;
	}

	// --- Tracking System ---

	private static void addCultivator(ServerLevel level, BlockPos pos) {
		// The position is stored as immutable, so a mutable BlockPos from the caller cannot later
		// change the stored key.
		ACTIVE_CULTIVATORS.computeIfAbsent(level.dimension(), k -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
	}

	private static void removeCultivator(ServerLevel level, BlockPos pos) {
		Set<BlockPos> cultivators = ACTIVE_CULTIVATORS.get(level.dimension());
		if (cultivators != null) {
			cultivators.remove(pos);
		}
	}

	private static void removeCultivatorsInChunk(ServerLevel level, ChunkPos cp) {
		Set<BlockPos> cultivators = ACTIVE_CULTIVATORS.get(level.dimension());
		if (cultivators != null) {
			// A position belongs to the chunk whose coordinates equal its X and Z shifted right by
			// 4.
			cultivators.removeIf(p -> (p.getX() >> 4) == cp.x && (p.getZ() >> 4) == cp.z);
		}
	}

	@SuppressWarnings("deprecation")
	private static void scanChunkForCultivators(ServerLevel level, LevelChunk chunk) {
		LevelChunkSection[] sections = chunk.getSections();
		ChunkPos cp = chunk.getPos();

		for (int s = 0; s < sections.length; s++) {
			LevelChunkSection section = sections[s];
			if (section == null || section.hasOnlyAir()) {
				continue;
			}

			// maybeHas is a palette check that can return false positives but not false negatives.
			// Only sections that pass it get the full 16×16×16 walk.
			if (section.maybeHas(state -> state.is(AlronoModBlocks.CULTIVATOR.get()))) {
				// The section index is converted to a section Y and multiplied by 16 to get the
				// section's lowest block Y.
				int baseY = chunk.getSectionYFromSectionIndex(s) << 4;
				for (int x = 0; x < 16; x++) {
					for (int y = 0; y < 16; y++) {
						for (int z = 0; z < 16; z++) {
							if (section.getBlockState(x, y, z).is(AlronoModBlocks.CULTIVATOR.get())) {
								// getBlockAt adds the chunk's block origin to the local x and z,
								// and the y passed in is already absolute.
								BlockPos cultivatorPos = cp.getBlockAt(x, baseY + y, z);
								addCultivator(level, cultivatorPos);
							}
						}
					}
				}
			}
		}
	}
}
