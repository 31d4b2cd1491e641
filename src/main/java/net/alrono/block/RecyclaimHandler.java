/*
 * Turns a right-click on the RECYCLAIM block with a held item into experience. The event handler
 * passes the clicked position and the player to execute. execute checks the block, cancels the
 * normal interaction, consumes the main-hand item (or the whole stack when sneaking) and awards
 * the summed XP as orbs, with sounds and particles. calculateXpForItem scores a single item and
 * turns that score into a random XP amount. The public overload runs the same path with no event,
 * so nothing is cancelled.
 */
package net.alrono.block;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class RecyclaimHandler {
	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		// The event can fire for each hand, but execute always reads the main-hand item, so
		// letting the off-hand pass through would recycle a second time on one click.
		if (event.getHand() != InteractionHand.MAIN_HAND) {
			return;
		}
		execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(), event.getEntity());
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		
		if (world.getBlockState(BlockPos.containing(x, y, z)).getBlock() != AlronoModBlocks.RECYCLAIM.get()) {
			return;
		}

		if (entity instanceof LivingEntity livingEntity) {
			ItemStack itemstack = livingEntity.getMainHandItem();
			if (itemstack.isEmpty()) {
				return;
			}

			// Only the event path cancels; sidedSuccess gives SUCCESS on the client and CONSUME on
			// the server, and cancelling stops the block's and item's own use handling.
			if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
				rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
				rcb.setCanceled(true);
			}

			livingEntity.swing(InteractionHand.MAIN_HAND, true);

			// Scoring, consuming and rewarding run only on the server; the client only swings.
			if (world instanceof ServerLevel serverLevel) {
				RandomSource random = serverLevel.getRandom();
				boolean recycleStack = livingEntity.isShiftKeyDown();
				// Sneaking recycles the whole stack, and each item is scored with its own random
				// roll, so 64 low-value items yield between 64 and 128 XP.
				int countToRecycle = recycleStack ? itemstack.getCount() : 1;
				int totalXp = 0;

				for (int i = 0; i < countToRecycle; i++) {
					totalXp += calculateXpForItem(itemstack, random);
				}

				// Scoring reads the stack, so it must finish before the shrink can empty it.
				itemstack.shrink(countToRecycle);

				if (totalXp > 0) {
					ExperienceOrb.award(serverLevel, new Vec3(x + 0.5, y + 1.1, z + 0.5), totalXp);
				}

				serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.GRINDSTONE_USE,
						SoundSource.BLOCKS, 0.8f, 1.2f);
				serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.EXPERIENCE_ORB_PICKUP,
						SoundSource.PLAYERS, 0.6f, 1.1f);
				serverLevel.sendParticles(ParticleTypes.COMPOSTER, x + 0.5, y + 1.0, z + 0.5, 15, 0.25, 0.25, 0.25,
						0.05);
				serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, x + 0.5, y + 1.1, z + 0.5, 10, 0.3, 0.3, 0.3,
						0.05);
			}
		}
	}

	/**
	 * Builds a score starting at 1.0 from tags, durability, attributes, rarity, stack size, food,
	 * potion and enchantments, then rolls XP around that score.
	 */
	private static int calculateXpForItem(ItemStack stack, RandomSource random) {
		double value = 1.0;
		boolean isSpecialResource = false;
		boolean isStorageBlock = false;
		boolean isNugget = false;

		// 1. Tag-Based Identification
		for (TagKey<?> tag : stack.getTags().toList()) {
			// Only the tag path is checked, and each tag takes the first matching branch, so a
			// "storage_blocks/..." tag only flags a block; the 9x bonus also needs a separate gem,
			// ingot or dust tag.
			String path = tag.location().getPath().toLowerCase();
			if (path.contains("storage_blocks") || path.endsWith("_blocks")) {
				isStorageBlock = true;
			} else if (path.contains("nuggets")) {
				isNugget = true;
			} else if (path.contains("gems") || path.contains("netherite") || path.contains("diamonds")) {
				value = Math.max(value, 30.0);
				isSpecialResource = true;
			} else if (path.contains("ingots") || path.contains("ores") || path.contains("raw_materials")) {
				value = Math.max(value, 8.0);
				isSpecialResource = true;
			} else if (path.contains("dusts")) {
				value = Math.max(value, 5.0);
				isSpecialResource = true;
			} else if (path.contains("crops") || path.contains("foods")) {
				value = Math.max(value, 2.0);
			} else if (path.contains("dirt") || path.contains("sand") || path.contains("gravel")
					|| path.contains("cobblestone") || path.contains("leaves") || path.contains("seeds")) {
				// Math.min also lowers a score raised by an earlier tag, so the order of the tags
				// decides whether a filler tag caps a valuable item at 0.8.
				value = Math.min(value, 0.8);
			}
		}

		// 2. Multipliers & Decompression
		if (isStorageBlock && isSpecialResource) {
			// For example, an ingot-valued storage block goes from 8 to 72.
			value *= 9.0; // decompression bonus for storage blocks
		} else if (isNugget) {
			// A nugget of an ingot-valued resource gives 8 / 9 ≈ 0.89, which is floored back to
			// 1.0.
			value = Math.max(1.0, value / 9.0);
		}

		// 3. Weapon/Armor Durability and Attributes
		if (stack.isDamageableItem()) {
			// Max damage 250 gives sqrt(250) * 0.85 ≈ 13.44 at full health; at 90% damage the
			// ratio is clamped to 0.15, so the factor becomes 0.4475 and the tier about 6.01.
			double durabilityTier = Math.sqrt(stack.getMaxDamage()) * 0.85;
			double healthRatio = Math.max(0.15, 1.0 - (double) stack.getDamageValue() / stack.getMaxDamage());
			durabilityTier *= (0.35 + 0.65 * healthRatio);
			value = Math.max(value, durabilityTier);

			ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
			for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
				double amount = entry.modifier().amount();
				// Only positive modifier amounts add value; negative ones are ignored.
				if (amount > 0) {
					value += amount * 1.5;
				}
			}
		}

		// 4. Rarity (Data Components)
		Rarity rarity = stack.getRarity();
		// Rarity multiplies only what has been built so far; the food, potion and enchantment
		// bonuses added later are not scaled.
		if (rarity == Rarity.UNCOMMON) {
			value *= 2.0;
		} else if (rarity == Rarity.RARE) {
			value *= 4.5;
		} else if (rarity == Rarity.EPIC) {
			value *= 10.0;
		}

		// 5. Stack Size & Exclusiveness
		if (stack.getMaxStackSize() == 1 && !stack.isDamageableItem()) {
			value = Math.max(value, 20.0);
		} else if (stack.getMaxStackSize() == 16) {
			value = Math.max(value, 3.5);
		}

		// 6. Other Features (Food, Potions, Enchantments)
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food != null) {
			value += (food.nutrition() * 0.4) + (food.saturation() * 0.3);
			if (!food.effects().isEmpty()) {
				value += food.effects().size() * 10.0;
			}
		}

		PotionContents potion = stack.get(DataComponents.POTION_CONTENTS);
		if (potion != null && potion.hasEffects()) {
			value += 8.0;
		}

		ItemEnchantments enchs = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		ItemEnchantments stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
		// Applied and stored levels are summed together; Sharpness 5 plus Unbreaking 3 gives 8
		// levels, which adds 28.
		int enchantLevels = 0;
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchs.entrySet()) {
			enchantLevels += entry.getIntValue();
		}
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : stored.entrySet()) {
			enchantLevels += entry.getIntValue();
		}
		if (enchantLevels > 0) {
			value += enchantLevels * 3.5;
		}

		// Base range calculation based on the calculated value
		if (value <= 1.2) {
			// 20% chance to grant 2 XP for low-value items
			return random.nextFloat() < 0.2F ? 2 : 1;
		}

		// A score above 1.2 maps to a uniform range from round(0.75v) to round(1.35v), and the top
		// is at least one above the bottom. A score of 13.44 gives 10 to 18 inclusive, because
		// nextInt excludes its bound and the code adds one.
		int minXp = Math.max(1, (int) Math.round(value * 0.75));
		int maxXp = Math.max(minXp + 1, (int) Math.round(value * 1.35));
		return minXp + random.nextInt(maxXp - minXp + 1);
	}
}
