/*
 * Opens a menu on use and ticks a SolarPanelBlockEntity built with this block's tier, on the
 * server only. The tier enters once through the constructor, is handed to every block entity in
 * newBlockEntity and supplies the menu title. The menu itself is given only the position in a
 * fresh buffer, not the block entity.
 */
package net.alrono.block;

import io.netty.buffer.Unpooled;

import net.alrono.block.entity.SolarPanelBlockEntity;
import net.alrono.world.inventory.SolarPanelMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One block class for all eight tiers. The tier picks the block entity type, so it must equal the
 * tier of the type registered for this block.
 */
public class SolarPanelBlock extends Block implements EntityBlock {
	/**
	 * Fixed for the block's lifetime; one SolarPanelBlock instance serves every panel of its tier.
	 */
	private final SolarPanelTier tier;

	public SolarPanelBlock(SolarPanelTier tier) {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
		this.tier = tier;
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// The menu opens only on the server and only when a panel block entity is here; in every
		// case the click still returns SUCCESS.
		if (entity instanceof ServerPlayer player && world.getBlockEntity(pos) instanceof SolarPanelBlockEntity) {
			player.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					// A literal, so the title is the English tier name and is not translated.
					return Component.literal(tier.getEnglishName());
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					// Only the position is written; the panel's data is not copied into the menu
					// here.
					return new SolarPanelMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(pos));
				}
			}, pos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Every panel this block creates carries the tier given to the constructor.
		return new SolarPanelBlockEntity(pos, state, tier);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Generation and the push downward run on the server only.
		return level.isClientSide() ? null : (l, p, s, be) -> {
			// The instanceof check keeps the ticker from acting on any other block entity it might
			// be handed.
			if (be instanceof SolarPanelBlockEntity panel) panel.tickServer();
		};
	}
}
