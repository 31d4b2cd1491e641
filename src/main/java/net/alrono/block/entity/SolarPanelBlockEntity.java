/*
 * Stores solar energy for one panel tier and passes it to the block directly below. Each server
 * tick, tickServer generates energy when the sky above is visible during the day, adds up to the
 * tier's rate within its storage and pushes up to the tier's max output into a receiver below. As
 * an energy storage it can only give energy out, never take it in. It sends its energy and
 * generating flag to clients on any change, or otherwise every ten ticks.
 */
package net.alrono.block.entity;

import net.alrono.block.SolarPanelTier;
import net.alrono.init.AlronoModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class SolarPanelBlockEntity extends BlockEntity implements IEnergyStorage {
	private final SolarPanelTier tier;

	private long energy = 0L;
	private boolean generatingNow = false;

	/**
	 * Counts ticks since the last client sync, so a sync is forced at least every 10 ticks even
	 * when nothing changed.
	 */
	private int syncTimer = 0;

	public SolarPanelBlockEntity(BlockPos pos, BlockState state, SolarPanelTier tier) {
		super(AlronoModBlockEntities.getSolarPanelType(tier), pos, state);
		this.tier = tier;
	}

	public SolarPanelTier getTier() {
		return tier;
	}

	public long getExactEnergy() {
		return energy;
	}

	public void setExactEnergy(long energy) {
		// Clamps to the range 0 to the tier's storage. A value of −5 stores 0, and anything above
		// capacity stores exactly the capacity.
		this.energy = Math.max(0L, Math.min(tier.getStorage(), energy));
		setChanged();

		if (level != null && !level.isClientSide()) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	public boolean isGeneratingNow() {
		return generatingNow;
	}

	public void tickServer() {
		if (level == null || level.isClientSide()) {
			return;
		}

		boolean changed = false;

		BlockPos abovePos = worldPosition.above();
		boolean canSeeSky = level.canSeeSky(abovePos);
		boolean isDay = level.isDay();
		// Generation needs both an open sky directly above the panel and daytime; a roof or night
		// stops it.
		boolean hasSun = canSeeSky && isDay;

		if (generatingNow != hasSun) {
			generatingNow = hasSun;
			changed = true;
		}

		if (hasSun && energy < tier.getStorage()) {
			long space = tier.getStorage() - energy;
			// Fills only the remaining space. For example, with storage 1000, energy 950 and a
			// rate of 100, only 50 is added.
			long gen = Math.min(space, tier.getGenerating());

			if (gen > 0L) {
				energy += gen;
				changed = true;
			}
		}

		if (energy > 0L) {
			BlockPos belowPos = worldPosition.below();
			// Asks the block below for its energy storage as seen from its top face, the side
			// touching this panel.
			IEnergyStorage belowStorage = level.getCapability(Capabilities.EnergyStorage.BLOCK, belowPos, Direction.UP);

			if (belowStorage != null && belowStorage.canReceive()) {
				// Capped by the tier's max output and the stored energy, and kept within int range
				// because receiveEnergy takes an int.
				int maxPush = (int) Math.min(tier.getMaxOutput(), Math.min(energy, Integer.MAX_VALUE));
				int accepted = belowStorage.receiveEnergy(maxPush, false);

				if (accepted > 0) {
					energy -= accepted;
					changed = true;
				}
			}
		}

		syncTimer++;
		if (changed || syncTimer >= 10) {
			syncTimer = 0;
			setChanged();
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		// Read as stored, without the clamp that setExactEnergy applies.
		energy = compound.getLong("Energy");
		generatingNow = compound.getBoolean("GeneratingNow");
	}

	@Override
	public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		compound.putLong("Energy", energy);
		compound.putBoolean("GeneratingNow", generatingNow);
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
		return saveWithFullMetadata(lookupProvider);
	}

	@Override
	public int receiveEnergy(int maxReceive, boolean simulate) {
		// Always refuses incoming energy, which matches canReceive returning false.
		return 0;
	}

	@Override
	public int extractEnergy(int maxExtract, boolean simulate) {
		if (!canExtract() || maxExtract <= 0 || energy <= 0L) {
			return 0;
		}

		// Takes the smallest of stored energy, the request and the tier's max output. With energy
		// 500, a request of 1000 and a max output of 200, it returns 200.
		int available = (int) Math.min(energy, Math.min(maxExtract, tier.getMaxOutput()));

		// A simulated extract reports the amount but leaves energy unchanged. A real one marks the
		// block for saving but sends no client update; that waits for the next tickServer sync.
		if (!simulate && available > 0) {
			energy -= available;
			setChanged();
		}

		return available;
	}

	@Override
	public int getEnergyStored() {
		// Stored energy is a long, so it is capped at Integer.MAX_VALUE for callers that read an
		// int.
		return (int) Math.min(Integer.MAX_VALUE, energy);
	}

	@Override
	public int getMaxEnergyStored() {
		return (int) Math.min(Integer.MAX_VALUE, tier.getStorage());
	}

	@Override
	public boolean canExtract() {
		return true;
	}

	@Override
	public boolean canReceive() {
		return false;
	}
}
