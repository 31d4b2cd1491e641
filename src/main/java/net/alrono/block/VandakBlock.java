/*
 * Keeps a VandakBlockEntity's stored energy across the trip from block to item and back, and opens
 * its menu. Breaking writes the amount onto the dropped item in getDrops, pick-block writes it
 * onto the copy in getCloneItemStack, and placing reads it back in setPlacedBy through the block
 * entity's setEnergyStored. The menu comes from an anonymous provider built on each use, not from
 * the block entity, and a horizontal FACING property turns the front toward whoever placed the
 * block.
 */
package net.alrono.block;

import io.netty.buffer.Unpooled;

import java.util.List;

import javax.annotation.Nullable;

import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.world.inventory.VandakMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block of the vandak; VandakHandler pays each kill from its block entity's energy. The energy
 * travels with the item under the "Energy" custom data key, so setPlacedBy, getDrops and
 * getCloneItemStack use the same key.
 */
public class VandakBlock extends Block implements EntityBlock {
	/**
	 * The vanilla horizontal facing property, so only the four compass directions exist; NORTH is
	 * the default.
	 */
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

	public VandakBlock() {
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops());
		// The default must give FACING a value because createBlockStateDefinition adds it; states
		// built without a placement context face NORTH.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// A VandakBlockEntity must be present, but it is not passed on; the menu only learns the
		// position.
		if (entity instanceof ServerPlayer player && world.getBlockEntity(pos) instanceof VandakBlockEntity) {
			player.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					// Fixed literal title, not a translation key.
					return Component.literal("Vandak");
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					// The menu reads the block position from this buffer.
					return new VandakMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(pos));
				}
			}, pos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		// Without this, setValue(FACING, ...) in the constructor and in placement would throw, as
		// the property would not belong to the state.
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Example: a placer looking east gives a horizontal direction of EAST, so the block gets
		// FACING WEST and its front points back at the player.
		BlockState state = super.getStateForPlacement(context);
		// The front faces the placer; a refused placement stays refused.
		return state == null ? null : state.setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new VandakBlockEntity(pos, state);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// A fresh item has no "Energy" key and keeps the block entity's default.
		CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		if (customData.contains("Energy") && level.getBlockEntity(pos) instanceof VandakBlockEntity be) {
			// copyTag copies the whole custom tag to read one entry; getInt returns 0 when the
			// entry is not numeric.
			be.setEnergyStored(customData.copyTag().getInt("Energy"));
		}
	}

	@Override
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		List<ItemStack> drops = super.getDrops(state, params);
		// The block entity is an optional loot parameter and can be absent; the instanceof check
		// then skips the energy step and the drops stay as the loot table made them.
		BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
		// Only this block's own item gets the energy; with none stored the drop stays plain.
		if (be instanceof VandakBlockEntity machine && machine.getEnergyStored() > 0) {
			// Read once before the loop, so every matching stack gets the same number.
			int energy = machine.getEnergyStored();
			for (ItemStack drop : drops) {
				// Items other than this block's own are returned as they are.
				if (drop.is(this.asItem()))
					CustomData.update(DataComponents.CUSTOM_DATA, drop, tag -> tag.putInt("Energy", energy));
			}
		}
		return drops;
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		// The plain block item from super; the energy is added to this stack only.
		ItemStack stack = super.getCloneItemStack(level, pos, state);
		// Pick-block copies carry the stored energy the same way drops do.
		if (level.getBlockEntity(pos) instanceof VandakBlockEntity machine && machine.getEnergyStored() > 0) {
			// CustomData.update keeps any other custom data on the stack and sets only the
			// "Energy" entry.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", machine.getEnergyStored()));
		}
		return stack;
	}
}
