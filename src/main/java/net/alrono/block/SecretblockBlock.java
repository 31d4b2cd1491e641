/*
 * Implements a hidden-door block whose block entity holds an owner and an optional camouflage
 * block. Clicking it with a block item stores that block as camo, once. Clicking with any other
 * item, with an empty hand, or powering it with redstone runs openDoor, which flood-fills the
 * connected copies of this block and makes them vanish in a timed wave of scheduled ticks. tick()
 * then brings each one back 100 ticks after it vanished. ACTIVE marks a block waiting for its
 * vanish tick, and VANISHED marks one that is open and can be walked through. Only the owner
 * holding a pickaxe can break it by hand, and removal drops the stored camo item unless the
 * breaker was in creative.
 */
package net.alrono.block;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.alrono.block.entity.SecretBlockEntity;
import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SecretblockBlock extends Block implements EntityBlock {
	/**
	 * Reuses the vanilla horizontal facing property, so rotate and mirror below only ever turn it
	 * among the four horizontal directions.
	 */
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
	public static final BooleanProperty VANISHED = BooleanProperty.create("vanished");

	public SecretblockBlock() {
		// getDestroyProgress divides by a hardness of 3 and treats this block as mineable only in
		// its own way. The 3.6e6 resistance is the same fixed figure that getExplosionResistance
		// returns. noOcclusion keeps it from hiding the faces of neighbouring blocks.
		super(BlockBehaviour.Properties.of().noOcclusion().strength(3.0f, 3.6e6f).requiresCorrectToolForDrops());

		// A freshly created state faces north and is closed, with neither ACTIVE nor VANISHED set.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false)
				.setValue(VANISHED, false));
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// The owner is written only on the server and only when a player placed the block, so a
		// block placed with no player placer never gets setOwner called.
		if (!level.isClientSide() && placer instanceof Player player) {
			BlockEntity be = level.getBlockEntity(pos);
			if (be instanceof SecretBlockEntity secretBe) {
				secretBe.setOwner(player.getUUID(), player.getName().getString());
			}
		}
	}

	@Override
	public float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		// With no player there is nothing to accumulate, so progress stays at zero.
		if (player == null)
			return 0.0f;
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof SecretBlockEntity secretBe) {
			// Non-owners get zero progress each tick, so in survival they never finish mining it.
			if (!secretBe.isOwner(player))
				return 0.0f;
			ItemStack held = player.getMainHandItem();
			// A held item counts as a pickaxe if it is in the pickaxes tag or is a PickaxeItem
			// subclass, and either test is enough.
			if (!held.is(ItemTags.PICKAXES) && !(held.getItem() instanceof PickaxeItem))
				return 0.0f;
			float destroySpeed = player.getDestroySpeed(state);
			// This is the per-tick fraction of a full break, using speed / 3 / 30. For example, a
			// destroy speed of 6 gives 6 / 3 / 30 ≈ 0.067 per tick, so the break completes after
			// about 15 ticks.
			return (destroySpeed / 3.0f) / 30.0f;
		}
		return 0.0f;
	}

	@Override
	protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
		// Together with the light overrides below, the block neither hides the faces behind it nor
		// blocks skylight or block light.
		return Shapes.empty();
	}

	@Override
	protected boolean useShapeForLightOcclusion(BlockState state) {
		return false;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new SecretBlockEntity(pos, state);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		// The chunk renderer draws none of this block's own model.
		return RenderShape.INVISIBLE;
	}

	@Override
	public boolean propagatesSkylightDown(BlockState state, BlockGetter reader, BlockPos pos) {
		return true;
	}

	@Override
	public int getLightBlock(BlockState state, BlockGetter worldIn, BlockPos pos) {
		return 0;
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// While vanished, entities pass straight through it.
		if (state.getValue(VANISHED))
			return Shapes.empty();
		return Shapes.block();
	}

	@Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline and hit shape stay a full cube even while vanished, so the block can still
        // be targeted; useItemOn and useWithoutItem then ignore it.
        return Shapes.block();
    }

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING, ACTIVE, VANISHED);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		if (state == null)
			return null;
		// The block faces back toward the player who placed it.
		return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rot) {
		return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		// A mirror is applied as the equivalent rotation of the current facing.
		return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
		// An open block reacts to no item. Skipping the default interaction lets the held item's
		// own use run instead.
		if (state.getValue(VANISHED))
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;

		if (stack.getItem() instanceof BlockItem blockItem) {
			Block targetBlock = blockItem.getBlock();
			// Holding another secret block skips the camo path, so that block is placed normally
			// against this one instead of becoming its camo.
			if (targetBlock == this)
				return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;

			BlockEntity blockEntity = world.getBlockEntity(pos);
			// Camo can be set only while none is stored. Once it is set, later block items fall
			// through to the skip result.
			if (blockEntity instanceof SecretBlockEntity be && be.getCamoState() == null) {
				if (!world.isClientSide()) {
					// The placement context is built from the player's actual click, so
					// directional blocks get the orientation they would have if placed at that hit
					// face. A null result falls back to the block's default state.
					BlockPlaceContext ctx = new BlockPlaceContext(new UseOnContext(player, hand, hitResult));
					BlockState placedState = targetBlock.getStateForPlacement(ctx);
					if (placedState == null) {
						placedState = targetBlock.defaultBlockState();
					}
					
					// A single-item copy is kept so that onRemove can drop exactly one of it
					// later.
					be.setCamo(placedState, stack.copyWithCount(1));

					if (!player.isCreative()) {
						stack.shrink(1);
					}

					SoundType soundType = placedState.getSoundType();
					// Volume and pitch use the same scaling that normal block placement applies to
					// a block's sound type.
					world.playSound(null, pos, soundType.getPlaceSound(), SoundSource.BLOCKS, 
							(soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.8F);
				}
				return ItemInteractionResult.sidedSuccess(world.isClientSide());
			}
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
		} else {
			// Any item that is not a block item opens the door.
			openDoor(world, pos, state);
			return ItemInteractionResult.sidedSuccess(world.isClientSide());
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hitResult) {
		// This path opens the door only when both hands are empty.
		if (player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
			if (!state.getValue(VANISHED)) {
				openDoor(world, pos, state);
				return InteractionResult.sidedSuccess(world.isClientSide());
			}
			return InteractionResult.PASS;
		}
		return InteractionResult.PASS;
	}

	/**
	 * openDoor runs on the server only and needs a closed start block. It walks the connected
	 * secret blocks breadth-first and then applies the timed wave.
	 */
	public void openDoor(Level world, BlockPos startPos, BlockState startState) {
		if (world.isClientSide())
			return;
		if (startState.getValue(VANISHED))
			return;

		// distances records each block's step count from the start. It also serves as the full
		// list of blocks the wave will change.
		Queue<BlockPos> queue = new ArrayDeque<>();
		Set<BlockPos> visited = new HashSet<>();
		Map<BlockPos, Integer> distances = new HashMap<>();

		queue.add(startPos);
		visited.add(startPos);
		distances.put(startPos, 0);

		int maxBlocks = 256;

		// The 256 cap is checked before each dequeue. One expansion can add up to six neighbours,
		// so the final count can go a few past 256.
		while (!queue.isEmpty() && visited.size() < maxBlocks) {
			BlockPos current = queue.poll();
			int currentDist = distances.get(current);

			for (Direction dir : Direction.values()) {
				BlockPos neighbor = current.relative(dir);
				if (visited.contains(neighbor))
					continue;
				// Unloaded neighbours are skipped without being loaded, so the wave stops at
				// unloaded chunk borders.
				if (!world.isLoaded(neighbor))
					continue;

				BlockState nState = world.getBlockState(neighbor);
				// Blocks that are already vanished do not join the flood, so an open gap splits a
				// wall into separate doors.
				if (nState.getBlock() == this && !nState.getValue(VANISHED)) {
					visited.add(neighbor);
					distances.put(neighbor, currentDist + 1);
					queue.add(neighbor);
				}
			}
		}

		// HashMap iteration order is arbitrary, but the wave's timing comes from the scheduled
		// delays, not from this order.
		for (Map.Entry<BlockPos, Integer> entry : distances.entrySet()) {
			BlockPos bPos = entry.getKey();
			int dist = entry.getValue();
			BlockState bState = world.getBlockState(bPos);
			// The state is read again here because only secret blocks are changed.
			if (bState.getBlock() != this)
				continue;

			if (dist == 0) {
				// Sets VANISHED and leaves ACTIVE as it is. A block that was not ACTIVE takes tick()'s
				// reappear branch after 100 ticks. One that an earlier wave marked ACTIVE keeps that
				// wave's short tick, whose vanish branch schedules the 100 ticks; the schedule below
				// is then dropped as a duplicate.
				world.setBlock(bPos, bState.setValue(VANISHED, true), Block.UPDATE_ALL);
				world.playSound(null, bPos, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.BLOCKS, 0.4f, 1.4f);
				world.scheduleTick(bPos, this, 100);
			} else {
				// For example, a block 3 steps away is marked ACTIVE, vanishes after 6 ticks and
				// reappears 100 ticks after that, so both the vanishing and the reappearing spread
				// 2 ticks per step.
				world.setBlock(bPos, bState.setValue(ACTIVE, true), Block.UPDATE_ALL);
				world.scheduleTick(bPos, this, dist * 2);
			}
		}
	}

	@Override
	public void tick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random) {
		// Each scheduled tick moves a block one stage along: ACTIVE goes to VANISHED, and VANISHED
		// goes back to closed. A tick that finds neither flag set does nothing.
		super.tick(state, world, pos, random);

		if (state.getValue(ACTIVE)) {
			// Clearing ACTIVE while setting VANISHED means the next tick takes the reappear
			// branch. Vanishing uses pitch 1.4 and reappearing uses 0.8, so the two sound
			// different.
			world.setBlock(pos, state.setValue(ACTIVE, false).setValue(VANISHED, true), Block.UPDATE_ALL);
			world.playSound(null, pos, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.BLOCKS, 0.4f, 1.4f);
			world.scheduleTick(pos, this, 100);
		} else if (state.getValue(VANISHED)) {
			world.setBlock(pos, state.setValue(ACTIVE, false).setValue(VANISHED, false), Block.UPDATE_ALL);
			world.playSound(null, pos, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.BLOCKS, 0.4f, 0.8f);
		}
	}

	@Override
	protected void neighborChanged(BlockState state, Level world, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
		super.neighborChanged(state, world, pos, neighborBlock, neighborPos, isMoving);
		// A neighbour change starts openDoor only while the block is closed and receiving a
		// redstone signal. Changes that reach an open block are ignored.
		if (!world.isClientSide() && !state.getValue(VANISHED)) {
			if (world.hasNeighborSignal(pos)) {
				openDoor(world, pos, state);
			}
		}
	}

	@Override
	public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
		BlockEntity blockEntity = world.getBlockEntity(pos);
		if (blockEntity instanceof SecretBlockEntity be) {
			boolean isOwner = be.isOwner(player);
			ItemStack held = player.getMainHandItem();
			boolean hasPickaxe = held.is(ItemTags.PICKAXES) || (held.getItem() instanceof PickaxeItem);

			// Returning the state without calling super stops the vanilla break handling for a
			// non-owner or a player with no pickaxe.
			if (!isOwner || !hasPickaxe)
				return state;

			if (player.isCreative()) {
				// This flag makes onRemove skip dropping the camo item.
				be.setCreativeDestroyed(true);
			}
		}
		return super.playerWillDestroy(world, pos, state, player);
	}

	@Override
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof SecretBlockEntity be) {
			boolean isOwner = be.isOwner(player);
			ItemStack held = player.getMainHandItem();
			boolean hasPickaxe = held.is(ItemTags.PICKAXES) || (held.getItem() instanceof PickaxeItem);
			// Returning false leaves the block in place. This matters for creative players, who
			// break blocks without using destroy progress.
			if (!isOwner || !hasPickaxe)
				return false;
		}
		return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
	}

	@Override
	public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		return 3.6e6f;
	}

	@Override
	public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
		// Entities that check this before breaking blocks leave it alone.
		return false;
	}

	@Override
	public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		return false;
	}

	@Override
	public PushReaction getPistonPushReaction(BlockState state) {
		// Pistons can neither push nor break it.
		return PushReaction.BLOCK;
	}

	@Override
	public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Changes that keep the same block, such as the ACTIVE and VANISHED flips made by the door
		// wave, skip the camo drop and the call to super. That keeps the block entity and its camo
		// in place.
		if (state.getBlock() != newState.getBlock()) {
			BlockEntity blockEntity = world.getBlockEntity(pos);
			if (blockEntity instanceof SecretBlockEntity be) {
				// The camo item drops only on the server and only when the block was not broken in
				// creative.
				if (!be.isCreativeDestroyed() && !world.isClientSide()) {
					ItemStack camo = be.getCamoItem();
					if (!camo.isEmpty()) {
						popResource(world, pos, camo);
					}
				}
			}
			super.onRemove(state, world, pos, newState, isMoving);
		}
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
		// Pick-block always gives the secret block item, never the camo.
		return new ItemStack(AlronoModBlocks.SECRETBLOCK.get());
	}
}
