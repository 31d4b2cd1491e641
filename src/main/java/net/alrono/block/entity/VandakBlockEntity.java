/*
 * Holds energy for one block and saves it under the "Energy" key. Each change goes to clients as a
 * block update. Every write, whether from consumeEnergy or from the capability's receive and
 * extract, passes through setEnergyStored, which clamps the value and then calls sync.
 */
package net.alrono.block.entity;

import net.alrono.init.AlronoModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Energy buffer of the vandak. VandakHandler pays each kill with consumeEnergy; a solar panel
 * above fills it through the energy capability.
 */
public class VandakBlockEntity extends BlockEntity implements IEnergyStorage {
	private static final int CAPACITY = 80_300_000;
	/**
	 * Limit per call, in and out, the same as the item's.
	 */
	private static final int MAX_TRANSFER = 1_000_000;

	private int energy = 0;

	public VandakBlockEntity(BlockPos pos, BlockState state) {
		super(AlronoModBlockEntities.VANDAK.get(), pos, state);
	}

	/**
	 * Takes the whole amount or nothing, and says which.
	 */
	public boolean consumeEnergy(int amount) {
		// A request above the stock leaves the buffer untouched: with 500 stored,
		// consumeEnergy(600) returns false and 500 stays.
		if (amount > energy) {
			return false;
		}
		setEnergyStored(energy - amount);
		return true;
	}

	public void setEnergyStored(int energy) {
		// Clamped to the range from 0 to the capacity.
		this.energy = Math.max(0, Math.min(CAPACITY, energy));
		sync();
	}

	private void sync() {
		setChanged();
		// On the client, or before the entity has a level, only the dirty mark is set; the
		// server's block update is what carries the new value to clients.
		if (level != null && !level.isClientSide()) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public int receiveEnergy(int maxReceive, boolean simulate) {
		// The amount taken is the smallest of the free room, the per-call limit and the offer:
		// with 80,000,000 stored and 1,000,000 offered, only 300,000 fit.
		int received = Math.min(CAPACITY - energy, Math.min(MAX_TRANSFER, maxReceive));
		if (!simulate && received > 0) {
			setEnergyStored(energy + received);
		}
		return received;
	}

	@Override
	public int extractEnergy(int maxExtract, boolean simulate) {
		// With 400 stored and 1,000,000 asked, the per-call limit does not bind; 400 comes out and
		// the buffer empties.
		int extracted = Math.min(energy, Math.min(MAX_TRANSFER, maxExtract));
		if (!simulate && extracted > 0) {
			setEnergyStored(energy - extracted);
		}
		return extracted;
	}

	@Override
	public int getEnergyStored() {
		return energy;
	}

	@Override
	public int getMaxEnergyStored() {
		return CAPACITY;
	}

	@Override
	public boolean canExtract() {
		return true;
	}

	@Override
	public boolean canReceive() {
		return true;
	}

	@Override
	public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		// A tag without the key reads as 0, so a new block starts empty.
		energy = compound.getInt("Energy");
	}

	@Override
	public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		compound.putInt("Energy", energy);
	}

	/**
	 * The packet is built from getUpdateTag, so the client receives the full saved tag, energy
	 * included.
	 */
	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
		return saveWithFullMetadata(lookupProvider);
	}
}
