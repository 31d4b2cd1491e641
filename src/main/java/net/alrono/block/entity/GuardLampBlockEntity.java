/*
 * Holds a guard lamp's dome colour: it maps dye items to one of ten preset colours, saves the
 * colour by its enum name and sends it to clients when it changes. On the server it adds its
 * position to GuardLampHandler when loaded. It removes the position both when the block entity is
 * removed and when its chunk unloads, so the handler is told whenever this block entity leaves the
 * world.
 */
package net.alrono.block.entity;

import net.alrono.block.GuardLampHandler;
import net.alrono.init.AlronoModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class GuardLampBlockEntity extends BlockEntity {
	/**
	 * Ten preset dome colours. Each holds a display name, a formatting string, a face colour with
	 * alpha and an edge line colour with alpha, the colour channels being floats in the 0–1 range.
	 */
	public enum DomeColor {
		LIGHT_BLUE("Azul", "§b", 0.08F, 0.76F, 0.98F, 0.15F, 0.15F, 0.90F, 1.00F, 0.65F),
		WHITE("Branco", "§f", 0.92F, 0.95F, 0.98F, 0.15F, 1.00F, 1.00F, 1.00F, 0.70F),
		BLACK("Preto", "§8", 0.12F, 0.12F, 0.16F, 0.28F, 0.25F, 0.25F, 0.30F, 0.70F),
		BROWN("Marrom", "§6", 0.55F, 0.32F, 0.14F, 0.18F, 0.72F, 0.45F, 0.22F, 0.65F),
		RED("Vermelho", "§c", 0.95F, 0.12F, 0.15F, 0.16F, 1.00F, 0.25F, 0.25F, 0.70F),
		ORANGE("Laranja", "§6", 0.98F, 0.50F, 0.05F, 0.16F, 1.00F, 0.65F, 0.10F, 0.70F),
		YELLOW("Amarelo", "§e", 0.98F, 0.90F, 0.10F, 0.15F, 1.00F, 0.95F, 0.25F, 0.70F),
		LIME("Verde", "§a", 0.20F, 0.90F, 0.15F, 0.15F, 0.35F, 1.00F, 0.25F, 0.65F),
		PURPLE("Roxo", "§5", 0.65F, 0.15F, 0.92F, 0.16F, 0.78F, 0.30F, 1.00F, 0.70F),
		PINK("Rosa", "§d", 0.98F, 0.38F, 0.72F, 0.16F, 1.00F, 0.55F, 0.85F, 0.70F);

		private final String displayName;
		private final String formatting;

		private final float faceR;
		private final float faceG;
		private final float faceB;
		private final float faceAlpha;

		private final float lineR;
		private final float lineG;
		private final float lineB;
		private final float lineAlpha;

		DomeColor(String displayName, String formatting, float faceR, float faceG, float faceB, float faceAlpha, float lineR, float lineG, float lineB, float lineAlpha) {
			this.displayName = displayName;
			this.formatting = formatting;
			this.faceR = faceR;
			this.faceG = faceG;
			this.faceB = faceB;
			this.faceAlpha = faceAlpha;
			this.lineR = lineR;
			this.lineG = lineG;
			this.lineB = lineB;
			this.lineAlpha = lineAlpha;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getFormatting() {
			return formatting;
		}

		public float getFaceR() {
			return faceR;
		}

		public float getFaceG() {
			return faceG;
		}

		public float getFaceB() {
			return faceB;
		}

		public float getFaceAlpha() {
			return faceAlpha;
		}

		public float getLineR() {
			return lineR;
		}

		public float getLineG() {
			return lineG;
		}

		public float getLineB() {
			return lineB;
		}

		public float getLineAlpha() {
			return lineAlpha;
		}

		/**
		 * Checks specific dye items first, folding several dyes into one preset; blue and cyan
		 * become LIGHT_BLUE, green becomes LIME and magenta becomes PURPLE. Dyes not listed, such
		 * as the grays, fall through to fromDyeColor. Any item that is not a dye returns null.
		 */
		public static DomeColor fromItem(Item item) {
			if (item == Items.LIGHT_BLUE_DYE || item == Items.BLUE_DYE || item == Items.CYAN_DYE) {
				return LIGHT_BLUE;
			}
			if (item == Items.WHITE_DYE) {
				return WHITE;
			}
			if (item == Items.BLACK_DYE) {
				return BLACK;
			}
			if (item == Items.BROWN_DYE) {
				return BROWN;
			}
			if (item == Items.RED_DYE) {
				return RED;
			}
			if (item == Items.ORANGE_DYE) {
				return ORANGE;
			}
			if (item == Items.YELLOW_DYE) {
				return YELLOW;
			}
			if (item == Items.LIME_DYE || item == Items.GREEN_DYE) {
				return LIME;
			}
			if (item == Items.PURPLE_DYE || item == Items.MAGENTA_DYE) {
				return PURPLE;
			}
			if (item == Items.PINK_DYE) {
				return PINK;
			}
			// Light gray and gray dyes reach only this branch, where fromDyeColor maps them to
			// WHITE.
			if (item instanceof DyeItem dye) {
				return fromDyeColor(dye.getDyeColor());
			}
			return null;
		}

		public static DomeColor fromDyeColor(DyeColor dyeColor) {
			if (dyeColor == null) {
				return null;
			}
			// The switch covers all sixteen dye colours, folding them onto the ten presets, so a
			// non-null input always yields a colour.
			return switch (dyeColor) {
				case LIGHT_BLUE, BLUE, CYAN -> LIGHT_BLUE;
				case WHITE, LIGHT_GRAY, GRAY -> WHITE;
				case BLACK -> BLACK;
				case BROWN -> BROWN;
				case RED -> RED;
				case ORANGE -> ORANGE;
				case YELLOW -> YELLOW;
				case LIME, GREEN -> LIME;
				case PURPLE, MAGENTA -> PURPLE;
				case PINK -> PINK;
			};
		}
	}

	private DomeColor domeColor = DomeColor.LIGHT_BLUE;

	public GuardLampBlockEntity(BlockPos pos, BlockState state) {
		super(AlronoModBlockEntities.GUARD_LAMP.get(), pos, state);
	}

	public DomeColor getDomeColor() {
		// Guards against a null field; a missing colour is treated as LIGHT_BLUE.
		return domeColor != null ? domeColor : DomeColor.LIGHT_BLUE;
	}

	public void setDomeColor(DomeColor color) {
		// A null or unchanged colour is a no-op, so there is no save mark and no block update.
		if (color == null || domeColor == color) {
			return;
		}
		
		domeColor = color;
		setChanged();
		
		if (level != null && !level.isClientSide()) {
			// Sends the new colour to clients via getUpdatePacket. This happens only on the
			// server.
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
		}
	}

	@Override
	public void onLoad() {
		super.onLoad();
		
		// Registration happens only on the server; client copies of the lamp never reach the
		// handler.
		if (level instanceof ServerLevel serverLevel) {
			GuardLampHandler.addLamp(serverLevel, worldPosition);
		}
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		
		if (level instanceof ServerLevel serverLevel) {
			GuardLampHandler.removeLamp(serverLevel, worldPosition);
		}
	}

	@Override
	public void onChunkUnloaded() {
		super.onChunkUnloaded();
		
		if (level instanceof ServerLevel serverLevel) {
			GuardLampHandler.removeLamp(serverLevel, worldPosition);
		}
	}

	@Override
	public void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		
		// A missing key or an unknown name both fall back to LIGHT_BLUE. valueOf throws on a name
		// that matches no constant, so renaming a constant resets lamps saved under the old name.
		if (compound.contains("DomeColor")) {
			try {
				domeColor = DomeColor.valueOf(compound.getString("DomeColor"));
			} catch (Exception e) {
				domeColor = DomeColor.LIGHT_BLUE;
			}
		} else {
			domeColor = DomeColor.LIGHT_BLUE;
		}
	}

	@Override
	public void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		
		// Saved by constant name, so reordering the enum does not change saved lamps.
		compound.putString("DomeColor", getDomeColor().name());
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookupProvider) {
		// The full tag, including DomeColor, reaches clients so they can render the chosen colour.
		return saveWithFullMetadata(lookupProvider);
	}
}
