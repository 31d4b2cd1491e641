/*
 * Pulls nearby dropped items and experience orbs toward this block and stores them in its 96-slot
 * inventory. The inventory is reached through the item handler the level exposes at this block's
 * own position. performCollection runs three passes in order: items, then orbs, then turning
 * banked experience into bottles. Items and orbs each carry a tick stamp and a distance in their
 * persistent data, so that when several collectors reach the same entity in one tick a farther one
 * can stand aside. All slots accept any item from any side, and they are saved, loaded and synced
 * through the usual container paths.
 */
package net.alrono.block.entity;

import io.netty.buffer.Unpooled;

import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlockEntities;
import net.alrono.world.inventory.CollectorGuiMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class CollectorBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {

    // === AJUST√ÅVEIS ===
    private static final double RANGE = 16.0;
    /**
     * Squared absorb radius: entities within 1.5 blocks of the centre (1.5 × 1.5 = 2.25) are taken
     * in; anything farther is only pulled.
     */
    private static final double ABSORB_DIST_SQ = 2.25;
    /**
     * Experience points spent on each bottle. Leftover points stay banked until they reach this
     * amount again.
     */
    private static final int XP_PER_BOTTLE = 10;

    /**
     * Fixed at 96 slots; getContainerSize reads this list, so its size also sets the slot count
     * after a load.
     */
    private NonNullList<ItemStack> stacks = NonNullList.withSize(96, ItemStack.EMPTY);

    public CollectorBlockEntity(BlockPos position, BlockState state) {
        super(AlronoModBlockEntities.COLLECTOR.get(), position, state);
    }

    // ===== L√≥gica principal =====
    public void performCollection() {
        // Only the server moves entities and changes the inventory; on a client this returns at
        // once.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Side is null, so this asks for the block's own inventory handler. Without one there is
        // nowhere to insert, and nothing is pulled either.
        IItemHandler itemHandler = serverLevel.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition, null);
        if (itemHandler == null) return;

        final double cx = worldPosition.getX();
        final double cy = worldPosition.getY();
        final double cz = worldPosition.getZ();
        final Vec3 center = new Vec3(cx + 0.5, cy + 0.5, cz + 0.5);
        // The search area is a cube, not a sphere: 16 blocks out on each axis from the centre. A
        // corner entity can therefore be up to about 27.7 blocks away (√(3 × 16²)) and still be
        // pulled.
        final AABB searchBox = new AABB(
                cx + 0.5 - RANGE, cy + 0.5 - RANGE, cz + 0.5 - RANGE,
                cx + 0.5 + RANGE, cy + 0.5 + RANGE, cz + 0.5 + RANGE
        );

        // World game time serves as the tick stamp for the per-entity lock below. Two collectors
        // running in the same tick see the same value.
        final long currentTick = serverLevel.getGameTime();

        // ====== ITENS (mais perto primeiro, com trava por tick) ======
        List<ItemEntity> items = serverLevel.getEntitiesOfClass(
                ItemEntity.class, searchBox, e -> e.isAlive() && !e.getItem().isEmpty()
        );
        // Nearest first, so the items closest to this collector are handled before farther ones.
        items.sort(Comparator.comparingDouble(e -> e.distanceToSqr(center)));

        for (ItemEntity itemEntity : items) {
            // Recheck here, because an earlier pass through this loop can discard an entity or
            // empty its stack.
            if (itemEntity.isRemoved() || itemEntity.getItem().isEmpty()) continue;
            // Freshly spawned items still in the air, younger than 10 ticks, are left alone for
            // now. Once they land or age past that they become eligible.
            if (itemEntity.tickCount < 10 && !itemEntity.onGround()) continue;

            // --- trava por tick: s√≥ o MAIS PERTO pode atuar neste tick ---
            double myDistSq = itemEntity.distanceToSqr(center);
            // A missing tag reads as 0, so an entity that was never stamped never matches the
            // current tick.
            long lastTagTick = itemEntity.getPersistentData().getLong("collector_tick");
            double lastDistSq = itemEntity.getPersistentData().getDouble("collector_distsq");
            // Stand aside only if another collector stamped this entity in this same tick from
            // strictly closer. On an equal distance this collector also acts and overwrites the
            // stamp.
            if (lastTagTick == currentTick && lastDistSq < myDistSq) {
                continue; // outro collector j√° marcou este item neste mesmo tick e est√° mais perto
            }
            itemEntity.getPersistentData().putLong("collector_tick", currentTick);
            itemEntity.getPersistentData().putDouble("collector_distsq", myDistSq);
            // --- fim pr√©-checagem ---

            ItemStack currentStack = itemEntity.getItem();

            // Simula a inserção de 1 item
            ItemStack simResult = ItemHandlerHelper.insertItem(itemHandler, currentStack.copyWithCount(1), true);
            // If even one unit cannot fit, the item is neither absorbed nor pulled, so items the
            // inventory can't take stay where they are.
            if (!simResult.isEmpty()) continue; // baú n√£o aceita este item agora

            // Close enough: insert the whole stack for real. Farther: only nudge it toward the
            // centre.
            if (myDistSq <= ABSORB_DIST_SQ) {
                ItemStack stackToInsert = currentStack.copy();
                ItemStack remainder = ItemHandlerHelper.insertItem(itemHandler, stackToInsert, false);

                // An unchanged count means nothing was inserted, so no sound or particles are
                // produced and the entity is left untouched. A partial insert shrinks the dropped
                // stack to the remainder.
                if (remainder.getCount() != stackToInsert.getCount()) {
                    if (remainder.isEmpty()) itemEntity.discard();
                    else itemEntity.setItem(remainder);
                    this.setChanged();
                    serverLevel.playSound(null, this.worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS,
                            0.3F, 1.2F + serverLevel.random.nextFloat() * 0.4F);
                    serverLevel.sendParticles(ParticleTypes.PORTAL, itemEntity.getX(), itemEntity.getY() + 0.2, itemEntity.getZ(), 4, 0.1, 0.1, 0.1, 0.05);
                }
            } else {
                // puxada suave em direção ao centro
                Vec3 diff = center.subtract(itemEntity.position());
                double dist = Math.sqrt(myDistSq);
                // Pull speed grows with distance and is capped at 0.45. At 5 blocks it is 0.15 + 5
                // × 0.02 = 0.25; from 15 blocks out it is the full 0.45.
                Vec3 pull = diff.normalize().scale(Math.min(0.45, 0.15 + dist * 0.02));
                // Halving the current velocity before adding the pull damps overshoot, so items
                // spiral in rather than bouncing past the block.
                itemEntity.setDeltaMovement(itemEntity.getDeltaMovement().scale(0.5).add(pull));
                // Marks the changed motion so it is sent to clients.
                itemEntity.hasImpulse = true;
            }
        }

        // ====== XP (mesma l√≥gica de trava) ======
        List<ExperienceOrb> orbs = serverLevel.getEntitiesOfClass(
                ExperienceOrb.class, searchBox, e -> e.isAlive()
        );
        orbs.sort(Comparator.comparingDouble(e -> e.distanceToSqr(center)));

        for (ExperienceOrb orb : orbs) {
            if (orb.isRemoved()) continue;

            double myDistSq = orb.distanceToSqr(center);
            long lastTagTick = orb.getPersistentData().getLong("collector_tick");
            double lastDistSq = orb.getPersistentData().getDouble("collector_distsq");
            // Same tick lock as for items, sharing the same tag keys.
            if (lastTagTick == currentTick && lastDistSq < myDistSq) continue;
            orb.getPersistentData().putLong("collector_tick", currentTick);
            orb.getPersistentData().putDouble("collector_distsq", myDistSq);

            if (myDistSq <= ABSORB_DIST_SQ) {
                // A merged orb stands for several orbs of its value; its saved "Count" says how many.
                int xpValue = orb.getValue() * orb.saveWithoutId(new CompoundTag()).getInt("Count");
                // If the saved count is missing the product is 0, so the orb is neither banked nor
                // discarded.
                if (xpValue > 0) {
                    // Banked experience lives in this block entity's persistent data under
                    // "xp_stored", not in any slot.
                    int storedXp = this.getPersistentData().getInt("xp_stored");
                    storedXp += xpValue;
                    this.getPersistentData().putInt("xp_stored", storedXp);
                    orb.discard();
                    this.setChanged();
                    serverLevel.playSound(null, this.worldPosition, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS,
                            0.3F, 1.2F + serverLevel.random.nextFloat() * 0.3F);
                    serverLevel.sendParticles(ParticleTypes.ENCHANT, orb.getX(), orb.getY() + 0.1, orb.getZ(), 5, 0.15, 0.15, 0.15, 0.1);
                }
            } else {
                // puxada para XP
                Vec3 diff = center.subtract(orb.position());
                // Orbs get a constant pull of 0.35 regardless of distance, unlike the
                // distance-scaled pull for items.
                Vec3 pull = diff.normalize().scale(0.35);
                orb.setDeltaMovement(orb.getDeltaMovement().scale(0.5).add(pull));
                orb.hasImpulse = true;
            }
        }

        // ====== gera garrafas ======
        int storedXp = this.getPersistentData().getInt("xp_stored");
        // Converts banked points into bottles. For example, 27 points gives two bottles and leaves
        // 7 banked if both fit. The loop stops at the first bottle that won't fit, so the points
        // are kept rather than lost.
        while (storedXp >= XP_PER_BOTTLE) {
            ItemStack bottle = new ItemStack(Items.EXPERIENCE_BOTTLE);
            ItemStack remainder = ItemHandlerHelper.insertItem(itemHandler, bottle, false);
            if (remainder.isEmpty()) {
                storedXp -= XP_PER_BOTTLE;
                this.getPersistentData().putInt("xp_stored", storedXp);
                this.setChanged();
                serverLevel.playSound(null, this.worldPosition, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.4F, 1.3F);
            } else break;
        }
    }

    // === NBT ===
    @Override
    public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(compound, lookupProvider);
        // Without a loot table the slots are reset to a fresh empty list before items are read, so
        // slots missing from the tag end up empty instead of keeping old stacks.
        if (!this.tryLoadLootTable(compound))
            this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(compound, this.stacks, lookupProvider);
    }

    @Override
    public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(compound, lookupProvider);
        // While a loot table is still pending, only the table reference is written and the slot
        // contents are not.
        if (!this.trySaveLootTable(compound))
            ContainerHelper.saveAllItems(compound, this.stacks, lookupProvider);
    }

    // === Sync (MP) ===
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
        // Sends the full saved state, including all 96 slots, to clients on chunk load and on
        // block updates.
        return saveWithFullMetadata(lookupProvider);
    }

    // === Invent√°rio padr√£o ===
    @Override
    public int getContainerSize() { return stacks.size(); }

    @Override
    public boolean isEmpty() {
        for (ItemStack itemstack : this.stacks) if (!itemstack.isEmpty()) return false;
        return true;
    }

    @Override
    public Component getDefaultName() { return Component.literal("collector"); }

    @Override
    public int getMaxStackSize() { return 64; }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // The buffer carries only this block's position, which the menu uses to locate the block.
        return new CollectorGuiMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.literal("Collector"); }

    @Override
    protected NonNullList<ItemStack> getItems() { return this.stacks; }

    @Override
    protected void setItems(NonNullList<ItemStack> stacks) { this.stacks = stacks; }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        return true;
    }

    /**
     * Every side exposes every slot. Together with canPlaceItem and canTakeItemThroughFace
     * returning true, any slot can be filled or emptied from any direction.
     */
    @Override
    public int[] getSlotsForFace(Direction side) { return IntStream.range(0, getContainerSize()).toArray(); }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack itemstack, @Nullable Direction direction) {
        return canPlaceItem(index, itemstack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack itemstack, Direction direction) { return true; }
}
