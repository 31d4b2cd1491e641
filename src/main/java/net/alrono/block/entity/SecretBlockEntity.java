package net.alrono.block.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.alrono.init.AlronoModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Owner and disguise of a secret block. The disguise is set once; its item is kept so it drops
 * back when the block is removed, unless a creative player broke it.
 */
public class SecretBlockEntity extends BlockEntity {
	@Nullable
	private UUID owner;
	private String ownerName = "";
	@Nullable
	private BlockState camoState;
	private ItemStack camoItem = ItemStack.EMPTY;
	private boolean creativeDestroyed = false;

	public SecretBlockEntity(BlockPos pos, BlockState state) {
		super(AlronoModBlockEntities.SECRET_BLOCK.get(), pos, state);
	}

	public void setOwner(UUID owner, String ownerName) {
		this.owner = owner;
		this.ownerName = ownerName;
		setChanged();
	}

	/**
	 * No player, or a block without an owner, is never the owner.
	 */
	public boolean isOwner(@Nullable Player player) {
		return player != null && owner != null && owner.equals(player.getUUID());
	}

	/**
	 * Null until the block is disguised.
	 */
	@Nullable
	public BlockState getCamoState() {
		return camoState;
	}

	public ItemStack getCamoItem() {
		return camoItem;
	}

	public void setCamo(BlockState camoState, ItemStack camoItem) {
		this.camoState = camoState;
		this.camoItem = camoItem;
		setChanged();
	}

	public boolean isCreativeDestroyed() {
		return creativeDestroyed;
	}

	public void setCreativeDestroyed(boolean creativeDestroyed) {
		this.creativeDestroyed = creativeDestroyed;
		setChanged();
	}

	@Override
	public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		owner = compound.hasUUID("Owner") ? compound.getUUID("Owner") : null;
		ownerName = compound.getString("OwnerName");
		// The disguise state is read back against the block registry of this world.
		camoState = compound.contains("CamoState") ? NbtUtils.readBlockState(lookupProvider.lookupOrThrow(Registries.BLOCK), compound.getCompound("CamoState")) : null;
		camoItem = ItemStack.parseOptional(lookupProvider, compound.getCompound("CamoItem"));
		creativeDestroyed = compound.getBoolean("CreativeDestroyed");
	}

	@Override
	public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		if (owner != null) {
			compound.putUUID("Owner", owner);
		}
		compound.putString("OwnerName", ownerName);
		if (camoState != null) {
			compound.put("CamoState", NbtUtils.writeBlockState(camoState));
		}
		// An empty stack cannot be saved, so it is left out and loads back as EMPTY.
		if (!camoItem.isEmpty()) {
			compound.put("CamoItem", camoItem.save(lookupProvider));
		}
		compound.putBoolean("CreativeDestroyed", creativeDestroyed);
	}
}
