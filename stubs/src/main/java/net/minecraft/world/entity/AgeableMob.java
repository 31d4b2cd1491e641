// Stand-in for Minecraft 1.21.1's AgeableMob: a mob that is a baby while its age is negative and grows up over time.
package net.minecraft.world.entity;
import net.minecraft.world.level.Level;
public abstract class AgeableMob extends PathfinderMob {
    private int age;
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }
    public int getAge() { return age; }
    @Override public boolean isBaby() { return age < 0; }
    @Override public void setBaby(boolean baby) { age = baby ? -24000 : 0; }
    @Override public void tick() { super.tick(); if (age < 0) age++; else if (age > 0) age--; }
}
