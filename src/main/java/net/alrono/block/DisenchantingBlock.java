/*
 * Defines a block whose only state is a horizontal facing, set opposite the placer's look
 * direction, with an outline made of eleven boxes for each facing. The outlines for all states are
 * built once in the constructor and then looked up by getShape. The block blocks no light, has an
 * empty visual shape, does not conduct redstone and drops only when mined with the correct tool.
 * Rotating and mirroring change only the facing, and pick-block gives the disenchanting block's
 * item.
 */
package net.alrono.block;

import com.google.common.collect.ImmutableMap;

import net.alrono.init.AlronoModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DisenchantingBlock extends Block {
    /**
     * Reuses the vanilla horizontal facing property, so the only values are NORTH, SOUTH, EAST and
     * WEST.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Holds one precomputed outline per block state.
     */
    private final ImmutableMap<BlockState, VoxelShape> shapes;

    public DisenchantingBlock() {
        // Hardness is 2 and blast resistance is 6; noOcclusion keeps neighbouring faces drawn
        // around this partial shape.
        super(BlockBehaviour.Properties.of()
                .strength(2.0F, 6.0F)
                .requiresCorrectToolForDrops()
                .noOcclusion()
                .isRedstoneConductor((bs, br, bp) -> false));

        // Runs after the superclass constructor has built the state definition, since
        // getShapeForEachState visits every state.
        this.shapes = this.makeShapes();
        // The default facing is NORTH.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }


    /**
     * Boxes are in pixel units from 0 to 16 on each axis. Each horizontal facing shares the same
     * base, body and top slabs; the three thin pieces between heights 14 and 16 run along Z for
     * NORTH and SOUTH and along X for EAST and WEST.
     */
    private ImmutableMap<BlockState, VoxelShape> makeShapes() {
        return getShapeForEachState(state -> {
            Direction dir = state.getValue(FACING);

            return switch (dir) {
                case EAST -> Shapes.or(
                        box(0.25, 13, 0.25, 15.75, 14, 15.75),
                        box(0.75, 14, 0.75, 15.25, 16, 2.75),
                        box(1.25, 14, 2.75, 14.75, 15.5, 13.25),
                        box(0.75, 14, 13.25, 15.25, 16, 15.25),
                        box(0, 0, 0, 16, 1, 16),
                        box(0.5, 1, 0.5, 15.5, 2, 15.5),
                        box(0, 10, 0, 16, 11, 16),
                        box(0.5, 11, 0.5, 15.5, 12, 15.5),
                        box(0.5, 12, 0.5, 15.5, 13, 15.5),
                        box(1, 2, 1, 15, 6, 15),
                        box(1, 6, 1, 15, 10, 15)
                );

                case WEST -> Shapes.or(
                        box(0.25, 13, 0.25, 15.75, 14, 15.75),
                        box(0.75, 14, 13.25, 15.25, 16, 15.25),
                        box(1.25, 14, 2.75, 14.75, 15.5, 13.25),
                        box(0.75, 14, 0.75, 15.25, 16, 2.75),
                        box(0, 0, 0, 16, 1, 16),
                        box(0.5, 1, 0.5, 15.5, 2, 15.5),
                        box(0, 10, 0, 16, 11, 16),
                        box(0.5, 11, 0.5, 15.5, 12, 15.5),
                        box(0.5, 12, 0.5, 15.5, 13, 15.5),
                        box(1, 2, 1, 15, 6, 15),
                        box(1, 6, 1, 15, 10, 15)
                );

                case UP -> Shapes.or(
                        box(0.25, 0.25, 13, 15.75, 15.75, 14),
                        box(0.75, 0.75, 14, 2.75, 15.25, 16),
                        box(2.75, 1.25, 14, 13.25, 14.75, 15.5),
                        box(13.25, 0.75, 14, 15.25, 15.25, 16),
                        box(0, 0, 0, 16, 16, 1),
                        box(0.5, 0.5, 1, 15.5, 15.5, 2),
                        box(0, 0, 10, 16, 16, 11),
                        box(0.5, 0.5, 11, 15.5, 15.5, 12),
                        box(0.5, 0.5, 12, 15.5, 15.5, 13),
                        box(1, 1, 2, 15, 15, 6),
                        box(1, 1, 6, 15, 15, 10)
                );

                case DOWN -> Shapes.or(
                        box(0.25, 0.25, 2, 15.75, 15.75, 3),
                        box(0.75, 0.75, 0, 2.75, 15.25, 2),
                        box(2.75, 1.25, 0.5, 13.25, 14.75, 2),
                        box(13.25, 0.75, 0, 15.25, 15.25, 2),
                        box(0, 0, 15, 16, 16, 16),
                        box(0.5, 0.5, 14, 15.5, 15.5, 15),
                        box(0, 0, 5, 16, 16, 6),
                        box(0.5, 0.5, 4, 15.5, 15.5, 5),
                        box(0.5, 0.5, 3, 15.5, 15.5, 4),
                        box(1, 1, 10, 15, 15, 14),
                        box(1, 1, 6, 15, 15, 10)
                );

                case NORTH -> Shapes.or(
                        box(0.25, 13, 0.25, 15.75, 14, 15.75),
                        box(0.75, 14, 0.75, 2.75, 16, 15.25),
                        box(2.75, 14, 1.25, 13.25, 15.5, 14.75),
                        box(13.25, 14, 0.75, 15.25, 16, 15.25),
                        box(0, 0, 0, 16, 1, 16),
                        box(0.5, 1, 0.5, 15.5, 2, 15.5),
                        box(0, 10, 0, 16, 11, 16),
                        box(0.5, 11, 0.5, 15.5, 12, 15.5),
                        box(0.5, 12, 0.5, 15.5, 13, 15.5),
                        box(1, 2, 1, 15, 6, 15),
                        box(1, 6, 1, 15, 10, 15)
                );

                // With every other direction listed, the default arm covers SOUTH: the NORTH
                // pieces with the two edge strips exchanged.
                default -> Shapes.or(
                        box(0.25, 13, 0.25, 15.75, 14, 15.75),
                        box(13.25, 14, 0.75, 15.25, 16, 15.25),
                        box(2.75, 14, 1.25, 13.25, 15.5, 14.75),
                        box(0.75, 14, 0.75, 2.75, 16, 15.25),
                        box(0, 0, 0, 16, 1, 16),
                        box(0.5, 1, 0.5, 15.5, 2, 15.5),
                        box(0, 10, 0, 16, 11, 16),
                        box(0.5, 11, 0.5, 15.5, 12, 15.5),
                        box(0.5, 12, 0.5, 15.5, 13, 15.5),
                        box(1, 2, 1, 15, 6, 15),
                        box(1, 6, 1, 15, 10, 15)
                );
            };
        });
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // FACING is the only property, so every state has an entry in the map.
        return this.shapes.get(state);
    }

    /**
     * Together with getLightBlock returning 0, this lets light and skylight pass through the
     * block.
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
     * The visual shape is kept empty, separate from the outline that getShape returns.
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

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The default state may be null when placement is refused; otherwise the block is turned
        // to face back toward the placing player.
        BlockState defaultState = super.getStateForPlacement(context);
        if (defaultState == null) return null;
        return defaultState.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // Rotation turns only FACING, and the shape map already holds every resulting state.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // The mirror is converted into the rotation it implies for the current facing, then
        // applied through rotate.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block returns a single item of the disenchanting block, resolved from the registry
        // holder at call time.
        return new ItemStack(AlronoModBlocks.DISENCHANTING.get());
    }
}
