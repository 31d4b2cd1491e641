/*
 * Turns a main-hand right-click on the deconstructor block into a reverse craft. The server finds
 * the first ordinary crafting recipe whose result is the held item, takes that recipe's output
 * count from the hand, and drops the recipe's ingredients as item entities above the block. The
 * event handler passes control to the private execute, and the public overload reaches the same
 * method without an event. The client only swings the arm; inventory changes, drops, sounds and
 * particles all happen on the server. Base materials, items with no usable recipe, and stacks
 * smaller than the output count go through rejectDeconstruction instead.
 */
package net.alrono.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class DeconstructorHandler {
	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		// The right-click event fires once per hand, so handling only the main hand keeps one
		// click from deconstructing twice.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(), event.getEntity());
	}

	/**
	 * Entry point with no event, so nothing is cancelled; BlockPos.containing rounds the
	 * coordinates down to the block position.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Acts only when the block at these coordinates is the deconstructor.
		if (world.getBlockState(BlockPos.containing(x, y, z)).getBlock() != AlronoModBlocks.DECONSTRUCTOR.get())
			return;
		if (entity instanceof LivingEntity livingEntity) {
			ItemStack heldStack = livingEntity.getMainHandItem();
			if (heldStack.isEmpty())
				return;
			// Cancelling blocks the normal use of the block and item; sidedSuccess gives SUCCESS
			// on the client and CONSUME on the server.
			if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
				rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
				rcb.setCanceled(true);
			}
			// Cancellation has already happened on both sides at this point; the client just
			// swings the arm, and the server decides the outcome.
			if (world.isClientSide()) {
				livingEntity.swing(InteractionHand.MAIN_HAND, true);
				return;
			}
			if (world instanceof ServerLevel serverLevel) {
				// Non-player living entities can still deconstruct, but they get no messages and
				// never count as sneaking.
				Player player = entity instanceof Player p ? p : null;
				// Read now, before shrink can empty the stack.
				String itemName = heldStack.getHoverName().getString();
				if (isBaseMaterial(heldStack)) {
					rejectDeconstruction(serverLevel, player, x, y, z, "This item cannot be deconstructed.");
					return;
				}
				Item heldItem = heldStack.getItem();
				RecipeManager recipeManager = serverLevel.getRecipeManager();
				List<RecipeHolder<CraftingRecipe>> allCraftingRecipes = recipeManager.getAllRecipesFor(RecipeType.CRAFTING);
				CraftingRecipe matchedRecipe = null;
				int requiredOutputCount = 1;
				// The first qualifying recipe in the manager's list wins, so if several recipes
				// make this item, that list order decides which one is reversed.
				for (RecipeHolder<CraftingRecipe> holder : allCraftingRecipes) {
					CraftingRecipe recipe = holder.value();
					// Special recipes are skipped because their output depends on the inputs
					// rather than on a fixed ingredient list.
					if (recipe.isSpecial())
						continue;
					ItemStack result = recipe.getResultItem(serverLevel.registryAccess());
					if (result.isEmpty() || !result.is(heldItem))
						continue;
					NonNullList<Ingredient> ingredients = recipe.getIngredients();
					if (ingredients.isEmpty())
						continue;
					// Skip recipes that take the item itself as input (e.g. dyeing or repair-like recipes)
					boolean usesSelfAsIngredient = false;
					for (Ingredient ing : ingredients) {
						if (ing.test(heldStack)) {
							usesSelfAsIngredient = true;
							break;
						}
					}
					if (usesSelfAsIngredient)
						continue;
					// Skipped so that, for example, a held ingot is never turned back into its
					// storage block, which would pack items rather than break them down.
					if (isUnpackingRecipe(recipe, serverLevel))
						continue;
					matchedRecipe = recipe;
					// A recipe yielding 4 planks means 4 planks are consumed for each reversed
					// craft.
					requiredOutputCount = Math.max(1, result.getCount());
					break;
				}
				if (matchedRecipe == null) {
					rejectDeconstruction(serverLevel, player, x, y, z, "This item cannot be deconstructed.");
					return;
				}
				int totalInHand = heldStack.getCount();
				if (totalInHand < requiredOutputCount) {
					rejectDeconstruction(
						serverLevel,
						player,
						x,
						y,
						z,
						"You need at least " + requiredOutputCount + "x " + itemName + " to deconstruct this."
					);
					return;
				}
				// Sneaking reverses as many whole crafts as the stack holds; otherwise exactly one
				// is reversed. Example: holding 10 with an output of 4 gives 2 crafts, consumes 8
				// and leaves 2 in hand.
				boolean isShift = player != null && player.isShiftKeyDown();
				final int craftMultiplier;
				final int deconstructedCount;
				if (isShift) {
					int fullBatches = totalInHand / requiredOutputCount;
					craftMultiplier = fullBatches;
					deconstructedCount = fullBatches * requiredOutputCount;
				} else {
					craftMultiplier = 1;
					deconstructedCount = requiredOutputCount;
				}
				// Insertion order keeps drops in recipe slot order, and each slot adds
				// craftMultiplier to its item. So three iron slots reversed twice give 6 iron.
				Map<Item, Integer> ingredientCounts = new LinkedHashMap<>();
				for (Ingredient ing : matchedRecipe.getIngredients()) {
					if (ing.isEmpty())
						continue;
					// Only the first item an ingredient accepts is used, so a slot that takes any
					// of several items yields that first option.
					ItemStack[] matching = ing.getItems();
					if (matching == null || matching.length == 0)
						continue;
					ingredientCounts.merge(matching[0].getItem(), craftMultiplier, Integer::sum);
				}
				// Checked before shrinking, so a recipe with no resolvable ingredients never
				// consumes the stack.
				if (ingredientCounts.isEmpty()) {
					rejectDeconstruction(serverLevel, player, x, y, z, "This item cannot be deconstructed.");
					return;
				}
				// Shrinks the held stack in place; the calls below push that change to the
				// player's open menu and client.
				heldStack.shrink(deconstructedCount);
				livingEntity.swing(InteractionHand.MAIN_HAND, true);
				if (player != null) {
					player.getInventory().setChanged();
					player.containerMenu.broadcastChanges();
				}
				for (Map.Entry<Item, Integer> entry : ingredientCounts.entrySet()) {
					Item item = entry.getKey();
					int remaining = entry.getValue();
					// Drops are split into stacks no larger than the item's default maximum, for
					// example 70 sticks as 64 and then 6.
					int maxStack = item.getDefaultMaxStackSize();
					while (remaining > 0) {
						int countToDrop = Math.min(remaining, maxStack);
						ItemStack dropStack = new ItemStack(item, countToDrop);
						remaining -= countToDrop;
						// Spawned at the top centre of the block with a short pickup delay, an
						// upward push and a small random sideways spread, so the stacks pop up and
						// scatter.
						ItemEntity entityToSpawn = new ItemEntity(serverLevel, x + 0.5, y + 1.1, z + 0.5, dropStack);
						entityToSpawn.setPickUpDelay(10);
						entityToSpawn.setDeltaMovement(
							(serverLevel.random.nextDouble() - 0.5) * 0.15,
							0.22,
							(serverLevel.random.nextDouble() - 0.5) * 0.15
						);
						serverLevel.addFreshEntity(entityToSpawn);
					}
				}
				// A null player means the sound and particles reach everyone nearby, including the
				// user.
				serverLevel.playSound(
					null,
					BlockPos.containing(x, y, z),
					SoundEvents.SMITHING_TABLE_USE,
					SoundSource.BLOCKS,
					1.0f,
					1.1f
				);
				serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.6f, 0.9f);
				serverLevel.sendParticles(
					ParticleTypes.CRIT,
					x + 0.5,
					y + 1.1,
					z + 0.5,
					20,
					0.25,
					0.25,
					0.25,
					0.1
				);
				serverLevel.sendParticles(
					ParticleTypes.POOF,
					x + 0.5,
					y + 1.1,
					z + 0.5,
					8,
					0.2,
					0.2,
					0.2,
					0.05
				);
				// The true flag shows the text above the hotbar instead of in chat.
				if (player != null) {
					player.displayClientMessage(
						Component.literal("§aDeconstructed " + deconstructedCount + "x " + itemName + "!"),
						true
					);
				}
			}
		}
	}

	/**
	 * Shared refusal path that changes no items. A player gets red text above the hotbar, and
	 * everyone nearby hears a refusal sound and sees smoke above the block.
	 */
	private static void rejectDeconstruction(ServerLevel serverLevel, @Nullable Player player, double x, double y, double z, String message) {
		if (player != null)
			player.displayClientMessage(
				Component.literal(message)
					.withStyle(ChatFormatting.RED),
				true
			);
		serverLevel.playSound(
			null,
			BlockPos.containing(x, y, z),
			SoundEvents.VILLAGER_NO,
			SoundSource.BLOCKS,
			0.8f,
			1.0f
		);
		serverLevel.sendParticles(
			ParticleTypes.SMOKE,
			x + 0.5,
			y + 1.1,
			z + 0.5,
			10,
			0.2,
			0.2,
			0.2,
			0.02
		);
	}

	// A recipe that turns a single ingredient into several results, such as a storage block into ingots
	private static boolean isUnpackingRecipe(CraftingRecipe recipe, ServerLevel level) {
		ItemStack result = recipe.getResultItem(level.registryAccess());
		// Recipes with an output count of one never count as unpacking.
		if (result.getCount() <= 1)
			return false;
		NonNullList<Ingredient> ingredients = recipe.getIngredients();
		int nonEmptyIngredients = 0;
		Item singleItem = null;
		// Counts filled slots and remembers the first slot's item; a later slot with a different
		// first item returns false at once.
		for (Ingredient ing : ingredients) {
			if (ing.isEmpty())
				continue;
			nonEmptyIngredients++;
			ItemStack[] matching = ing.getItems();
			if (matching == null || matching.length <= 0)
				continue;
			if (singleItem == null) {
				singleItem = matching[0].getItem();
				continue;
			}
			if (singleItem != matching[0].getItem())
				return false;
		}
		// True only for one filled slot with a multi-item result; two slots of the same item still
		// count as two and give false.
		return nonEmptyIngredients == 1;
	}

	/**
	 * Raw materials are refused before any recipe lookup, matched by common tags, by a fixed list
	 * of items and by the logs tag. An empty stack also counts as base material.
	 */
	private static boolean isBaseMaterial(ItemStack stack) {
		if (stack.isEmpty())
			return true;
		Item item = stack.getItem();
		if (
			stack.is(Tags.Items.INGOTS)
				|| stack.is(Tags.Items.NUGGETS)
				|| stack.is(Tags.Items.GEMS)
				|| stack.is(Tags.Items.RAW_MATERIALS)
				|| item == Items.COBBLESTONE
				|| item == Items.COBBLED_DEEPSLATE
				|| item == Items.STONE
				|| item == Items.DEEPSLATE
				|| item == Items.DIRT
				|| item == Items.COARSE_DIRT
				|| item == Items.ROOTED_DIRT
				|| item == Items.MUD
				|| item == Items.GRAVEL
				|| item == Items.SAND
				|| item == Items.RED_SAND
				|| item == Items.OBSIDIAN
				|| item == Items.CRYING_OBSIDIAN
				|| item == Items.NETHERRACK
				|| item == Items.END_STONE
				|| item == Items.BASALT
				|| item == Items.BLACKSTONE
				|| item == Items.BEDROCK
				|| item == Items.CLAY_BALL
				|| item == Items.FLINT
				|| item == Items.COAL
				|| item == Items.CHARCOAL
				|| item == Items.STRING
				|| item == Items.FEATHER
				|| item == Items.LEATHER
				|| item == Items.RABBIT_HIDE
				|| item == Items.BONE
				|| item == Items.BONE_MEAL
				|| item == Items.ROTTEN_FLESH
				|| item == Items.SPIDER_EYE
				|| item == Items.GUNPOWDER
				|| item == Items.ENDER_PEARL
				|| item == Items.BLAZE_ROD
				|| item == Items.GHAST_TEAR
				|| item == Items.SLIME_BALL
				|| item == Items.MAGMA_CREAM
				|| item == Items.EGG
				|| item == Items.WHEAT
				|| item == Items.APPLE
		)
			return true;
		if (stack.is(ItemTags.LOGS))
			return true;
		return false;
	}
}
