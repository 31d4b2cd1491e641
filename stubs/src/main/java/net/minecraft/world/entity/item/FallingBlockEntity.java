// Stand-in for Minecraft 1.21.1's FallingBlockEntity: a block in motion that lands as a block with its block data (or drops as an item).
package net.minecraft.world.entity.item;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    @Nullable public CompoundTag blockData;
    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }
    /** Takes the block out of the world at pos and adds an entity falling from there. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Always leaves air; Minecraft puts back the block's fluid, so a waterlogged block leaves
        // water.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(entity);
        return entity;
    }
    public BlockState getBlockState() { return blockState; }
    @Override public void tick() {
        time++;
        super.tick();
        if (isRemoved() || noPhysics) return;
        BlockPos pos = blockPosition();
        boolean landed = onGround();
        if (!landed && time <= 600) return;
        discard();
        // Minecraft also needs the block to survive here, or else drops it; this stub only checks
        // that the spot can be replaced.
        if (landed && level().getBlockState(pos).canBeReplaced()) {
            level().setBlock(pos, blockState, Block.UPDATE_ALL);
            BlockEntity be = level().getBlockEntity(pos);
            if (blockData != null && be != null) be.loadWithComponents(blockData, level().registryAccess());
        } else if (dropItem) spawnAtLocation(new ItemStack(blockState.getBlock()));
    }
}
