// Stand-in for Minecraft 1.21.1's BeehiveBlockEntity: the bees kept in a hive (none are ever added here).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    private final List<Entity> occupants = new ArrayList<>();
    public BeehiveBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BEEHIVE, pos, state); }
    /** Releases every bee inside into the level above the hive and returns them. */
    public List<Entity> emptyAllLivingFromHive(@Nullable Player player, BlockState state, BeeReleaseStatus status) {
        List<Entity> released = new ArrayList<>(occupants);
        occupants.clear();
        if (level != null) for (Entity bee : released) { bee.setPos(worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5); level.addFreshEntity(bee); }
        return released;
    }
    public enum BeeReleaseStatus { HONEY_DELIVERED, BEE_RELEASED, EMERGENCY }
}
