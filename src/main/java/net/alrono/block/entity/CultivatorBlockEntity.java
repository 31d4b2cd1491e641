/*
 * Holds a 96-slot inventory and an integer energy buffer for the cultivator, and keeps both saved
 * and mirrored to clients. Every energy change outside loading goes through setEnergyStored, which
 * clamps, marks the block dirty and sends a block update; receiveEnergy and extractEnergy cap each
 * call at MAX_TRANSFER, and consumeEnergy spends a set cost in one step. The update packet and tag
 * reuse the full save, so clients receive the energy and the slot contents together. Automation
 * may insert into and pull from any slot on any side with no item filter.
 */
package net.alrono.block.entity;

import io.netty.buffer.Unpooled;

import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlockEntities;
import net.alrono.world.inventory.CultivatorGuiMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The cultivator's 96 slots, open on every face, and its energy buffer. CultivatorHandler puts
 * the harvest into the slots and pays for each crop from the buffer.
 */
public class CultivatorBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer, IEnergyStorage {

    /**
     * Upper bound for the buffer; with a per-call cap of 1,000,000, filling from empty takes at
     * least 28 full-rate calls (27.5 rounded up).
     */
    private static final int CAPACITY = 27_500_000;
    /**
     * Limit per call, in and out; the screen shows it as "Max Input: 1.00 MFE/t".
     */
    private static final int MAX_TRANSFER = 1_000_000;

    /**
     * Its size sets getContainerSize and so the slot range every face exposes; loading rebuilds
     * the list at the current size.
     */
    private NonNullList<ItemStack> stacks = NonNullList.withSize(96, ItemStack.EMPTY);
    /**
     * Starts at 0 and is written only by setEnergyStored and loadAdditional.
     */
    private int energy = 0;

    public CultivatorBlockEntity(BlockPos position, BlockState state) {
        super(AlronoModBlockEntities.CULTIVATOR.get(), position, state);
    }

    // === Energia ===
    /**
     * Takes the whole amount or nothing, and says which.
     */
    public boolean consumeEnergy(int amount) {
        // Example: with 500 stored, consumeEnergy(600) returns false and leaves 500, while
        // consumeEnergy(500) returns true and leaves 0.
        if (amount > energy) return false;
        setEnergyStored(energy - amount);
        return true;
    }

    public void setEnergyStored(int energy) {
        // Clamped to 0..capacity, and sent to clients so the screen follows it.
        this.energy = Math.max(0, Math.min(CAPACITY, energy));
        // Flags the block entity for saving; without it a changed level may not be written out.
        setChanged();
        // Skipped while level is unset and on the client, which gets the value from the server's
        // update instead.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Three limits apply: free space, the per-call cap and the request. Example: with
        // 27,000,000 stored, receiveEnergy(2,000,000) gives min(500,000, min(1,000,000,
        // 2,000,000)) = 500,000.
        int received = Math.min(CAPACITY - energy, Math.min(MAX_TRANSFER, maxReceive));
        // A simulated call only reports the amount; a zero result skips setEnergyStored, so no
        // block update is sent.
        if (!simulate && received > 0) setEnergyStored(energy + received);
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Example: with 300,000 stored, extractEnergy(1,500,000) gives min(300,000, 1,000,000) =
        // 300,000 and empties the buffer.
        int extracted = Math.min(energy, Math.min(MAX_TRANSFER, maxExtract));
        if (!simulate && extracted > 0) setEnergyStored(energy - extracted);
        return extracted;
    }

    @Override
    public int getEnergyStored() { return energy; }

    @Override
    public int getMaxEnergyStored() { return CAPACITY; }

    @Override
    public boolean canExtract() { return true; }

    @Override
    public boolean canReceive() { return true; }

    // === NBT ===
    @Override
    public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(compound, lookupProvider);
        // Without a loot table the list is replaced by an empty one, so slots missing from the tag
        // read as empty instead of keeping old items.
        if (!this.tryLoadLootTable(compound))
            this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
        // Runs in both cases and fills only the slots present in the tag's item list.
        ContainerHelper.loadAllItems(compound, this.stacks, lookupProvider);
        // A tag without "Energy" gives 0; the stored value is taken as it is, without the clamp
        // setEnergyStored applies.
        this.energy = compound.getInt("Energy");
    }

    @Override
    public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(compound, lookupProvider);
        // While a loot table is pending, only its reference is saved, not the slots.
        if (!this.trySaveLootTable(compound))
            ContainerHelper.saveAllItems(compound, this.stacks, lookupProvider);
        // Always written, under the same key the block reads from and writes to items.
        compound.putInt("Energy", this.energy);
    }

    // === Sync (MP) ===
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag and is what sendBlockUpdated in setEnergyStored leads
        // to.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
        // The full save with id and position, so the client copy gets energy and slots alike.
        return saveWithFullMetadata(lookupProvider);
    }

    // === Inventário padrão ===
    @Override
    public int getContainerSize() { return stacks.size(); }

    @Override
    public boolean isEmpty() {
        // Stops at the first slot that holds anything.
        for (ItemStack itemstack : this.stacks) if (!itemstack.isEmpty()) return false;
        return true;
    }

    @Override
    public Component getDefaultName() { return Component.literal("cultivator"); }

    @Override
    public int getMaxStackSize() { return 64; }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // The menu receives a buffer holding only this block's position.
        return new CultivatorGuiMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.literal("Cultivator"); }

    @Override
    protected NonNullList<ItemStack> getItems() { return this.stacks; }

    @Override
    protected void setItems(NonNullList<ItemStack> stacks) { this.stacks = stacks; }

    /**
     * No slot refuses any item.
     */
    @Override
    public boolean canPlaceItem(int index, ItemStack stack) { return true; }

    /**
     * Every face exposes every slot, both ways.
     */
    @Override
    public int[] getSlotsForFace(Direction side) { return IntStream.range(0, getContainerSize()).toArray(); }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack itemstack, @Nullable Direction direction) {
        // Face insertion defers to canPlaceItem, so any rule added there also applies to
        // automation.
        return canPlaceItem(index, itemstack);
    }

    /**
     * Extraction through a face is allowed for every slot, item and side.
     */
    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack itemstack, Direction direction) { return true; }
}
