// Stand-in for Minecraft 1.21.1's VoxelShape: a block-local shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.*;

public class VoxelShape {
    final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public VoxelShape move(double x, double y, double z) { return new VoxelShape(boxes.stream().map(b -> b.move(x, y, z)).toList()); }
    /** The nearest hit of the segment from..to on this shape placed at pos, or null. */
    @Nullable public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.MAX_VALUE; Direction bestDir = null;
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        for (AABB a : boxes) {
            AABB b = a.move(pos.getX(), pos.getY(), pos.getZ());
            // A start inside a box always reports face UP here; Minecraft reports the face
            // opposite the segment's main direction.
            if (b.contains(from)) return new BlockHitResult(from, Direction.UP, pos, true);
            double t0 = 0, t1 = 1; Direction face = null;
            double[][] s = {{from.x, dx, b.minX, b.maxX}, {from.y, dy, b.minY, b.maxY}, {from.z, dz, b.minZ, b.maxZ}};
            Direction[][] f = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
            boolean ok = true;
            for (int i = 0; i < 3 && ok; i++) {
                double o = s[i][0], d = s[i][1];
                if (Math.abs(d) < 1e-12) { ok = o >= s[i][2] && o <= s[i][3]; continue; }
                double ta = (s[i][2] - o) / d, tb = (s[i][3] - o) / d;
                Direction near = d > 0 ? f[i][0] : f[i][1];
                if (ta > tb) { double t = ta; ta = tb; tb = t; }
                if (ta > t0) { t0 = ta; face = near; }
                t1 = Math.min(t1, tb);
                ok = t0 <= t1;
            }
            if (ok && face != null && t0 < best) { best = t0; bestDir = face; }
        }
        if (bestDir == null) return null;
        return new BlockHitResult(from.add(dx * best, dy * best, dz * best), bestDir, pos, false);
    }
}
