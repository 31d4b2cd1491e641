/*
 * Defines a facing block with a block entity that holds energy. Placing it turns its front toward
 * the player, and right-clicking it on the server opens a menu tied to the block's position. Its
 * outline is a precomputed shape for each facing. The stored energy survives breaking and
 * pick-block: getDrops and getCloneItemStack write it into the item's custom data under "Energy",
 * and setPlacedBy reads it back into the new block entity.
 */
package net.alrono.block;

import com.google.common.collect.ImmutableMap;

import io.netty.buffer.Unpooled;

import java.util.List;

import javax.annotation.Nullable;

import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.world.inventory.VitalityNodeMenu;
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VitalityNodeBlock extends Block implements EntityBlock {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	/**
	 * Outline shape for every block state, built once in the constructor so getShape is a plain
	 * map lookup.
	 */
	private final ImmutableMap<BlockState, VoxelShape> shapes;

	public VitalityNodeBlock() {
		// Hardness 2 and blast resistance 6. noOcclusion keeps neighbouring faces rendered, since
		// the shapes below never fill the cube, and the block never conducts redstone.
		super(BlockBehaviour.Properties.of().strength(2f, 6f).requiresCorrectToolForDrops().noOcclusion().isRedstoneConductor((bs, br, bp) -> false));
		// Must run after the superclass constructor, which builds stateDefinition with FACING
		// through createBlockStateDefinition; makeShapes enumerates those states.
		this.shapes = makeShapes();
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	/**
	 * Only the server side opens the menu, and only when a VitalityNodeBlockEntity sits at pos.
	 * The server menu gets a fresh buffer holding pos, and the pos passed to openMenu is what the
	 * client receives to build its copy. Every path, client included, returns SUCCESS.
	 */
	@Override
	public InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		if (entity instanceof ServerPlayer player) {
			BlockEntity be = world.getBlockEntity(pos);
			if (be instanceof VitalityNodeBlockEntity) {
				player.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("Vitality Node");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new VitalityNodeMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(pos));
					}
				}, pos);
			}
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Each case unions eight boxes measured in sixteenths of a block: a 10x10 plate 2 high, four
	 * small 3-high boxes on its edges, and a post from 10.12 to 15.88 with two arms at 12.28 to
	 * 13.72. The arms run along X for NORTH and the default, and along Z for EAST and WEST. SOUTH,
	 * the remaining horizontal facing, takes the default branch.
	 */
	private ImmutableMap<BlockState, VoxelShape> makeShapes() {
		return getShapeForEachState(state -> {
			return switch (state.getValue(FACING)) {
				case NORTH -> Shapes.or(box(3, 0, 3, 13, 2, 13), Shapes.or(box(2, 0, 6, 5, 3, 10), Shapes.or(box(11, 0, 6, 14, 3, 10), Shapes.or(box(6, 0, 2, 10, 3, 5), Shapes.or(box(6, 0, 11, 10, 3, 14), Shapes.or(box(7.21, 10.12, 7.28, 8.65, 15.88, 8.72), Shapes.or(box(5.05, 12.28, 7.28, 7.21, 13.72, 8.72), box(8.65, 12.28, 7.28, 10.81, 13.72, 8.72))))))));
				case EAST -> Shapes.or(box(3, 0, 3, 13, 2, 13), Shapes.or(box(6, 0, 2, 10, 3, 5), Shapes.or(box(6, 0, 11, 10, 3, 14), Shapes.or(box(11, 0, 6, 14, 3, 10), Shapes.or(box(2, 0, 6, 5, 3, 10), Shapes.or(box(7.28, 10.12, 7.21, 8.72, 15.88, 8.65), Shapes.or(box(7.28, 12.28, 5.05, 8.72, 13.72, 7.21), box(7.28, 12.28, 8.65, 8.72, 13.72, 10.81))))))));
				case WEST -> Shapes.or(box(3, 0, 3, 13, 2, 13), Shapes.or(box(6, 0, 11, 10, 3, 14), Shapes.or(box(6, 0, 2, 10, 3, 5), Shapes.or(box(2, 0, 6, 5, 3, 10), Shapes.or(box(11, 0, 6, 14, 3, 10), Shapes.or(box(7.28, 10.12, 7.35, 8.72, 15.88, 8.79), Shapes.or(box(7.28, 12.28, 8.79, 8.72, 13.72, 10.95), box(7.28, 12.28, 5.19, 8.72, 13.72, 7.35))))))));
				case UP -> Shapes.or(box(3, 3, 0, 13, 13, 2), Shapes.or(box(2, 6, 0, 5, 10, 3), Shapes.or(box(11, 6, 0, 14, 10, 3), Shapes.or(box(6, 11, 0, 10, 14, 3), Shapes.or(box(6, 2, 0, 10, 5, 3), Shapes.or(box(7.21, 7.28, 10.12, 8.65, 8.72, 15.88), Shapes.or(box(5.05, 7.28, 12.28, 7.21, 8.72, 13.72), box(8.65, 7.28, 12.28, 10.81, 8.72, 13.72))))))));
				case DOWN -> Shapes.or(box(3, 3, 14, 13, 13, 16), Shapes.or(box(2, 6, 13, 5, 10, 16), Shapes.or(box(11, 6, 13, 14, 10, 16), Shapes.or(box(6, 2, 13, 10, 5, 16), Shapes.or(box(6, 11, 13, 10, 14, 16), Shapes.or(box(7.21, 7.28, 0.12, 8.65, 8.72, 5.88), Shapes.or(box(5.05, 7.28, 2.28, 7.21, 8.72, 3.72), box(8.65, 7.28, 2.28, 10.81, 8.72, 3.72))))))));
				default ->
						Shapes.or(box(3, 0, 3, 13, 2, 13), Shapes.or(box(11, 0, 6, 14, 3, 10), Shapes.or(box(2, 0, 6, 5, 3, 10), Shapes.or(box(6, 0, 11, 10, 3, 14), Shapes.or(box(6, 0, 2, 10, 3, 5), Shapes.or(box(7.35, 10.12, 7.28, 8.79, 15.88, 8.72), Shapes.or(box(8.79, 12.28, 7.28, 10.95, 13.72, 8.72), box(5.19, 12.28, 7.28, 7.35, 13.72, 8.72))))))));
			};
		});
	}

	/**
	 * Every state comes from this block's own state definition, which makeShapes covered in full,
	 * so the lookup finds an entry.
	 */
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return shapes.get(state);
	}

	/**
	 * Together with getLightBlock returning 0, skylight and block light pass through the block.
	 */
	@Override
	public boolean propagatesSkylightDown(BlockState state, BlockGetter reader, BlockPos pos) {
		return true;
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 0;
	}

	/**
	 * The visual shape is empty while the outline from getShape still governs selection and
	 * collision.
	 */
	@Override
	public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING);
	}

	/**
	 * Faces the block toward the placer by taking the opposite of their horizontal look direction,
	 * so a player looking north places it facing SOUTH. A null from the superclass means placement
	 * is refused, and it is passed on.
	 */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		if (state == null) {
			return null;
		}
		return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rot) {
		return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
	}

	/**
	 * Mirroring is expressed as the rotation the mirror applies to the current facing, so it goes
	 * through rotate above.
	 */
	@Override
	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new VitalityNodeBlockEntity(pos, state);
	}

	/**
	 * Reads an "Energy" int from the item's custom data, as written by getDrops or
	 * getCloneItemStack, into the block entity created on placement. Items without the key leave
	 * the entity's defaults.
	 */
	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		if (customData.contains("Energy")) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be instanceof VitalityNodeBlockEntity node) {
				node.setEnergyStored(customData.copyTag().getInt("Energy"));
			}
		}
	}

	/**
	 * Copies the block entity's energy into every dropped stack of this block's own item and
	 * leaves other drops alone. Nothing is written when the loot parameters carry no such entity
	 * or it holds 0 or less.
	 */
	@Override
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		List<ItemStack> drops = super.getDrops(state, params);
		BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
		if (be instanceof VitalityNodeBlockEntity node && node.getEnergyStored() > 0) {
			int energy = node.getEnergyStored();
			for (ItemStack drop : drops) {
				if (drop.is(this.asItem())) {
					CustomData.update(DataComponents.CUSTOM_DATA, drop, tag -> tag.putInt("Energy", energy));
				}
			}
		}
		return drops;
	}

	/**
	 * Pick-block yields the same energy-carrying stack that breaking would, with the value read
	 * straight from the block entity at pos.
	 */
	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		ItemStack stack = super.getCloneItemStack(level, pos, state);
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof VitalityNodeBlockEntity node && node.getEnergyStored() > 0) {
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Energy", node.getEnergyStored()));
		}
		return stack;
	}
}
