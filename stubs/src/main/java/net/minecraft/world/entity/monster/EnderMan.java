// Stand-in for Minecraft 1.21.1's EnderMan: an enderman that teleports, posting EntityTeleportEvent.EnderEntity first.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
    public boolean teleport(double x, double y, double z) {
        EntityTeleportEvent.EnderEntity event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this, x, y, z));
        if (event.isCanceled()) return false;
        // Goes straight there; Minecraft's looks downward for solid ground and can fail.
        teleportTo(event.getTargetX(), event.getTargetY(), event.getTargetZ());
        return true;
    }
}
