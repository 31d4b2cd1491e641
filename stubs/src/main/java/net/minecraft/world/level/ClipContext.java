// Stand-in for Minecraft 1.21.1's ClipContext: a ray from one point to another and what it may hit.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.*;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.collisionContext = CollisionContext.of(entity);
    }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.getCollisionShape(level, pos, collisionContext) : state.getShape(level, pos, collisionContext);
    }
    public VoxelShape getFluidShape(FluidState state) {
        // Any fluid this context picks gets a full-block shape in this stub, while Minecraft uses
        // the fluid state's own shape, which follows the fluid's height.
        return fluid == Fluid.ANY && !state.isEmpty() || fluid == Fluid.SOURCE_ONLY && state.isSource() ? Shapes.block() : Shapes.empty();
    }
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
