// Stand-in for Minecraft 1.21.1's CollisionContext: who is asking for a block's shape.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    @Nullable default Entity getEntity() { return null; }
    static CollisionContext empty() { return new CollisionContext() {}; }
    static CollisionContext of(@Nullable Entity entity) { return entity == null ? empty() : new CollisionContext() { @Override public Entity getEntity() { return entity; } }; }
}
