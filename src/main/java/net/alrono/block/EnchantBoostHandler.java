/*
 * Raises the enchantment levels on an item or book held against the enchant-boost block, and
 * charges emeralds for it. onRightClickBlock forwards main-hand clicks with the event, and the
 * public execute runs the same path without one, so only the event path can cancel the block's
 * default use. The private execute checks the block, reads stored and applied enchantments, and
 * prices every enchantment still below its maximum. It stops with a message when there are no
 * enchantments, nothing to upgrade, or too few emeralds. The client only swings the hand, while
 * the server takes the emeralds, hands back a copy with each upgradable level raised by one, and
 * plays the effects.
 */
package net.alrono.block;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class EnchantBoostHandler {

    // React to right-click block without crouch requirement
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Off-hand clicks are ignored, so one click is handled once, using the main-hand item.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(),
                event.getEntity());
    }

    /**
     * Entry point without an event; with a null event the cancellation steps below are skipped.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        execute(null, world, x, y, z, entity);
    }

    private static void execute(
            @Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;

        // Ensure this only processes interactions with an enchant boost block
        if (world.getBlockState(BlockPos.containing(x, y, z)).getBlock() != AlronoModBlocks.ENCHANT_BOOST.get())
            return;

        // Check the item the entity is holding in the main hand
        if (entity instanceof LivingEntity livingEntity) {
            ItemStack itemstack = livingEntity.getMainHandItem();
            if (itemstack.isEmpty())
                return;

            // Check if it is an enchanted book
            ItemEnchantments storedEnchs = itemstack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            // Absent components read as EMPTY, so both lists can be tested with isEmpty alone.
            ItemEnchantments regularEnchs = itemstack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            
            // An item counts as a book when it is the enchanted book item, when it has the stored
            // component at all (even an empty one), or when its item's string form contains the
            // enchanted_book text.
            boolean isBook = itemstack.is(Items.ENCHANTED_BOOK) || 
                             itemstack.has(DataComponents.STORED_ENCHANTMENTS) || 
                             itemstack.getItem().toString().toLowerCase().contains("enchanted_book");

            // Items that are neither book-like nor enchanted leave the click untouched: the event
            // is not cancelled and no message is sent.
            if (!isBook && storedEnchs.isEmpty() && regularEnchs.isEmpty()) {
                return;
            }

            // Verify that the item has enchantments
            boolean hasStored = !storedEnchs.isEmpty();
            boolean hasRegular = !regularEnchs.isEmpty();

            // Only a book-like item with both lists empty reaches this branch, since every other
            // item without enchantments already returned above.
            if (!hasStored && !hasRegular) {
                // Cancel the interaction event to prevent default block behavior if available
                if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
                    rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
                    rcb.setCanceled(true);
                }

                // Operate on failure of no enchantments
                if (!world.isClientSide() && entity instanceof Player player) {
                    player.displayClientMessage(
                            Component.literal("This enchanted book does not have any enchantments.")
                                    .withStyle(ChatFormatting.RED),
                            false);
                    
                    if (world instanceof ServerLevel serverLevel) {
                        serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.VILLAGER_NO,
                                SoundSource.BLOCKS, 0.8f, 1.0f);
                    }
                }
                return;
            }

            // Calculate the emerald cost (level * 5)
            ItemEnchantments enchs = hasStored ? storedEnchs : regularEnchs;
            int totalCost = 0;
            int upgradableCount = 0;

            for (Holder<Enchantment> holder : enchs.keySet()) {
                int currentLevel = enchs.getLevel(holder);
                int maxLevel = holder.value().getMaxLevel();
                if (currentLevel < maxLevel) {
                    totalCost += currentLevel * 5;
                    upgradableCount++;
                }
            }

            // Every entry is already at or above its maximum, so there is nothing to buy.
            if (upgradableCount == 0) {
                // Cancel the interaction event to prevent default block behavior if available
                if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
                    rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
                    rcb.setCanceled(true);
                }

                // Operate on failure of max enchantments
                if (!world.isClientSide() && entity instanceof Player player) {
                    player.displayClientMessage(
                            Component.literal("This enchanted book is already at the maximum level!")
                                    .withStyle(ChatFormatting.RED),
                            false);
                    
                    if (world instanceof ServerLevel serverLevel) {
                        serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.VILLAGER_NO,
                                SoundSource.BLOCKS, 0.8f, 1.0f);
                        serverLevel.sendParticles(
                                ParticleTypes.SMOKE,
                                x + 0.5, y + 1.1, z + 0.5,
                                10, 0.2, 0.2, 0.2, 0.02
                        );
                    }
                }
                return;
            }

            // Cancel the interaction event to prevent default block behavior if available
            if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
                rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
                rcb.setCanceled(true);
            }

            // The client only swings; the upgrade itself runs on the server
            if (world.isClientSide()) {
                livingEntity.swing(InteractionHand.MAIN_HAND, true);
                // The event is already cancelled above, so the client side ends after the swing
                // without reading or changing the inventory.
                return;
            }

            if (world instanceof ServerLevel serverLevel) {
                // A non-player living entity has no inventory to count, so its emeraldCount stays
                // 0 and it passes only when totalCost is 0. Players in creative mode skip both the
                // check and the payment.
                Player player = entity instanceof Player p ? p : null;
                boolean isCreative = player != null && player.getAbilities().instabuild;

                // Verify emerald count in player inventory
                int emeraldCount = 0;
                if (player != null) {
                    // Emeralds are summed over every slot the inventory reports, so several
                    // partial stacks count together.
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (stack.is(Items.EMERALD)) {
                            emeraldCount += stack.getCount();
                        }
                    }
                }

                if (!isCreative && emeraldCount < totalCost) {
                    if (player != null) {
                        player.displayClientMessage(
                                Component.literal("You do not have enough emeralds! Required: " + totalCost + " Emeralds (You have: " + emeraldCount + ").")
                                        .withStyle(ChatFormatting.RED),
                                false);
                    }
                    serverLevel.playSound(null, BlockPos.containing(x, y, z), SoundEvents.VILLAGER_NO,
                            SoundSource.BLOCKS, 0.8f, 1.0f);
                    serverLevel.sendParticles(
                            ParticleTypes.SMOKE,
                            x + 0.5, y + 1.1, z + 0.5,
                            10, 0.2, 0.2, 0.2, 0.02
                    );
                    return;
                }

                // Deduct emeralds from user player inventory
                if (!isCreative && player != null) {
                    int toConsume = totalCost;
                    // Slots are drained in index order, each giving up at most what is still owed.
                    // For example, owing 15 with stacks of 10 and 8 empties the first stack and
                    // leaves 3 in the second. The earlier count ensures the full cost can be
                    // covered.
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack stack = player.getInventory().getItem(i);
                        if (stack.is(Items.EMERALD)) {
                            int take = Math.min(toConsume, stack.getCount());
                            stack.shrink(take);
                            toConsume -= take;
                            if (toConsume <= 0) break;
                        }
                    }
                    // Sends the changed slots to the client right after payment.
                    player.containerMenu.broadcastChanges();
                }

                // Construct the upgraded enchanted book copy
                ItemStack upgradedBook = itemstack.copy();
                // Working on a one-item copy means only one item is upgraded, even when the hand
                // holds a larger stack.
                upgradedBook.setCount(1);

                if (hasStored) {
                    // The mutable copy starts with every entry, so maxed enchantments keep their
                    // level while the others rise by one. The test used here matches the one used
                    // for pricing.
                    ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(storedEnchs);
                    for (Holder<Enchantment> holder : storedEnchs.keySet()) {
                        int currentLevel = storedEnchs.getLevel(holder);
                        int maxLevel = holder.value().getMaxLevel();
                        if (currentLevel < maxLevel) {
                            mutable.set(holder, currentLevel + 1);
                        }
                    }
                    upgradedBook.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
                } else {
                    ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(regularEnchs);
                    for (Holder<Enchantment> holder : regularEnchs.keySet()) {
                        int currentLevel = regularEnchs.getLevel(holder);
                        int maxLevel = holder.value().getMaxLevel();
                        if (currentLevel < maxLevel) {
                            mutable.set(holder, currentLevel + 1);
                        }
                    }
                    // Applied enchantments are written through EnchantmentHelper, while stored
                    // ones are written straight to their component above.
                    EnchantmentHelper.setEnchantments(upgradedBook, mutable.toImmutable());
                }

                // From a stack, one item is taken from the hand. A player receives the upgraded
                // copy in the inventory, or finds it dropped at the block with a 10-tick pick-up
                // delay if it does not fit.
                if (itemstack.getCount() > 1) {
                    // Decrement main hand
                    itemstack.shrink(1);
                    // Place the upgraded book into player inventory
                    if (player != null && !player.getInventory().add(upgradedBook)) {
                        ItemEntity entityToSpawn = new ItemEntity(serverLevel, x + 0.5, y + 1, z + 0.5, upgradedBook);
                        entityToSpawn.setPickUpDelay(10);
                        serverLevel.addFreshEntity(entityToSpawn);
                    }
                } else {
                    // Replace directly in main hand
                    livingEntity.setItemInHand(InteractionHand.MAIN_HAND, upgradedBook);
                }

                // Ensure client is updated
                if (player != null) {
                    // Marks the inventory changed and resends the open menu, so the client sees
                    // the replaced or added item before the success message.
                    player.getInventory().setChanged();
                    player.containerMenu.broadcastChanges();
                    player.displayClientMessage(
                            Component.literal("Enchantment upgraded successfully! (-" + totalCost + " Emeralds)")
                                    .withStyle(ChatFormatting.GREEN),
                            false);
                }

                // Play the upgrade effects
                livingEntity.swing(InteractionHand.MAIN_HAND, true);
                // Three sounds at different pitches and three particle bursts at the block's top
                // centre mark a successful upgrade.
                serverLevel.playSound(null, BlockPos.containing(x, y, z),
                        SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0f, 1.1f);
                
                serverLevel.playSound(null, BlockPos.containing(x, y, z),
                        SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6f, 1.3f);
                
                serverLevel.playSound(null, BlockPos.containing(x, y, z),
                        SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.8f, 1.2f);
                
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        x + 0.5, y + 1.1, z + 0.5,
                        30, 0.35, 0.35, 0.35, 0.7
                );
                
                serverLevel.sendParticles(
                        ParticleTypes.HAPPY_VILLAGER,
                        x + 0.5, y + 1.1, z + 0.5,
                        12, 0.3, 0.3, 0.3, 0.05
                );
                
                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        x + 0.5, y + 1.1, z + 0.5,
                        8, 0.2, 0.2, 0.2, 0.03
                );
            }
        }
    }
}
