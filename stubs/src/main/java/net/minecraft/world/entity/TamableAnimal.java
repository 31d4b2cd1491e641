// Stand-in for Minecraft 1.21.1's TamableAnimal: an animal that may be tamed by an owner.
package net.minecraft.world.entity;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
public abstract class TamableAnimal extends Animal {
    private boolean tame;
    @Nullable private UUID ownerUUID;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    public boolean isTame() { return tame; }
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
}
