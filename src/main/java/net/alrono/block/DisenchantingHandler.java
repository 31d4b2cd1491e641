/*
 * Turns a right-click on the disenchanting block into enchanted books. Each enchantment on the
 * main-hand item, applied or stored, drops as its own book above the block, and the item loses its
 * enchantments. onRightClickBlock forwards main-hand clicks together with the event, so the
 * block's default use can be cancelled. The public execute runs the same logic with no event, so
 * nothing is cancelled. The checks and the hand swing run on both sides, while book drops, item
 * changes, sound and particles happen only in a ServerLevel.
 */
package net.alrono.block;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class DisenchantingHandler {

    // React to right-click block without crouch requirement
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The event can arrive once per hand, so skipping the off hand keeps one click from being
        // processed twice.
        if (event.getHand() != InteractionHand.MAIN_HAND)
            return;
        // Block coordinates travel as doubles. BlockPos.containing below maps them back to the
        // same block, and the +0.5/+1 offsets later place drops at the block's top centre.
        execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(),
                event.getEntity());
    }

    /**
     * Entry point for callers without an event; with a null event the cancellation steps are
     * skipped.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        execute(null, world, x, y, z, entity);
    }

    private static void execute(
            @Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;

        // Ensure this only processes interactions with a disenchanting block
        if (world.getBlockState(BlockPos.containing(x, y, z)).getBlock() != AlronoModBlocks.DISENCHANTING.get())
            return;

        // Check the item the entity is holding in the main hand
        if (entity instanceof LivingEntity livingEntity) {
            ItemStack itemstack = livingEntity.getMainHandItem();
            if (itemstack.isEmpty())
                return;

            // Missing components read as EMPTY, so an item with neither component produces no
            // entries and takes the empty branch below.
            ItemEnchantments enchs = itemstack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments storedEnchs = itemstack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            
            // Compile a list of all enchantments across both enchanted and stored enchantments
            List<EnchantmentInstance> enchantmentsList = new ArrayList<>();
            for (var entry : enchs.entrySet()) {
                // Entries at level 0 or below are skipped, so they produce no book and do not
                // count toward having enchantments.
                if (entry.getIntValue() > 0) {
                    enchantmentsList.add(new EnchantmentInstance(entry.getKey(), entry.getIntValue()));
                }
            }
            // An item carrying both components gets one book per entry in each, so the same
            // enchantment present in both lists yields two books.
            for (var entry : storedEnchs.entrySet()) {
                if (entry.getIntValue() > 0) {
                    enchantmentsList.add(new EnchantmentInstance(entry.getKey(), entry.getIntValue()));
                }
            }
            
            if (enchantmentsList.isEmpty()) {
                // Cancel the interaction event to prevent default block behavior if available
                if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
                    // Cancelling even when there is nothing to remove stops the block's default
                    // use and reports success on client and server alike.
                    rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
                    rcb.setCanceled(true);
                }

                // Tell the player there is nothing to disenchant
                if (!world.isClientSide() && entity instanceof Player player) {
                    player.displayClientMessage(
                            Component.literal("This item has no enchantments to be disenchanted.")
                                    .withStyle(ChatFormatting.RED),
                            false);
                }
                return;
            }

            // Cancel the interaction event to prevent default block behavior if available
            if (event instanceof PlayerInteractEvent.RightClickBlock rcb) {
                rcb.setCancellationResult(InteractionResult.sidedSuccess(world.isClientSide()));
                rcb.setCanceled(true);
            }

            // Swing the main hand; the rest runs on the server only
            livingEntity.swing(InteractionHand.MAIN_HAND, true);

            // For example, a sword with Sharpness 3 and Unbreaking 2 drops a Sharpness 3 book and
            // an Unbreaking 2 book, and the sword keeps no enchantments.
            if (world instanceof ServerLevel serverLevel) {
                // Spawn enchanted books for each transferable/stored enchantment
                for (EnchantmentInstance instance : enchantmentsList) {
                    ItemStack book = EnchantedBookItem.createForEnchantment(instance);
                    ItemEntity entityToSpawn = new ItemEntity(serverLevel, x + 0.5, y + 1, z + 0.5, book);
                    // A 10-tick pick-up delay keeps the books from being collected the instant
                    // they spawn.
                    entityToSpawn.setPickUpDelay(10);
                    serverLevel.addFreshEntity(entityToSpawn);
                }

                // Remove all enchantments from the item
                if (itemstack.getCount() > 1) {
                    // Form a one-count item with empty enchantments
                    ItemStack disenchanted = itemstack.copy();
                    // Only one item of a stack is processed. A stack of 3 becomes 2 in hand, plus
                    // 1 stripped item handed to a player.
                    disenchanted.setCount(1);
                    
                    // An enchanted book becomes a new plain book instead of a book with emptied
                    // components.
                    if (disenchanted.is(Items.ENCHANTED_BOOK)) {
                        disenchanted = new ItemStack(Items.BOOK);
                    } else {
                        EnchantmentHelper.setEnchantments(disenchanted, ItemEnchantments.EMPTY);
                        if (disenchanted.has(DataComponents.STORED_ENCHANTMENTS)) {
                            disenchanted.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
                        }
                        disenchanted.set(DataComponents.REPAIR_COST, 0); // Reset repair cost
                    }
                    
                    // Decrement the main hand
                    itemstack.shrink(1);
                    
                    // Place the disenchanted single item into player inventory
                    if (entity instanceof Player player) {
                        // When the inventory has no room, add returns false and the single item is
                        // dropped at the block like the books.
                        if (!player.getInventory().add(disenchanted)) {
                            ItemEntity entityToSpawn = new ItemEntity(serverLevel, x + 0.5, y + 1, z + 0.5, disenchanted);
                            entityToSpawn.setPickUpDelay(10);
                            serverLevel.addFreshEntity(entityToSpawn);
                        }
                    }
                } else {
                    // A lone item is changed in place, or swapped for a plain book when it is an
                    // enchanted book.
                    if (itemstack.is(Items.ENCHANTED_BOOK)) {
                        livingEntity.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOOK));
                    } else {
                        EnchantmentHelper.setEnchantments(itemstack, ItemEnchantments.EMPTY);
                        if (itemstack.has(DataComponents.STORED_ENCHANTMENTS)) {
                            itemstack.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
                        }
                        itemstack.set(DataComponents.REPAIR_COST, 0);
                    }
                }

                // Play the enchantment sound and particle effects
                serverLevel.playSound(null, BlockPos.containing(x, y, z),
                        SoundEvents.ENCHANTMENT_TABLE_USE,
                        SoundSource.BLOCKS, 1, 1);
                // 25 enchant particles are spread 0.3 blocks around the block's top centre.
                serverLevel.sendParticles(ParticleTypes.ENCHANT, x + 0.5, y + 1, z + 0.5, 25, 0.3, 0.3, 0.3, 0.5);
            }
        }
    }
}
