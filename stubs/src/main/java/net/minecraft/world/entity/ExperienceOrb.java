// Stand-in for Minecraft 1.21.1's ExperienceOrb: an orb worth some experience, standing for count orbs of that value once touching ones merge; award splits an amount into orbs.
package net.minecraft.world.entity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
public class ExperienceOrb extends Entity {
    private static final int[] SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
    private int value, count = 1;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.EXPERIENCE_ORB, level); setPos(x, y, z); this.value = value; }
    public int getValue() { return value; }
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) { int v = getExperienceValue(amount); amount -= v; level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v)); }
    }
    public static int getExperienceValue(int amount) { for (int v : SIZES) if (amount >= v) return v; return amount; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("Count", count); }
    /** Every 20 ticks an orb takes in the touching orbs of its value. */
    @Override public void tick() {
        super.tick();
        if (tickCount % 20 == 1 && !isRemoved())
            for (ExperienceOrb o : level().getEntitiesOfClass(ExperienceOrb.class, getBoundingBox(), o -> o != this && o.value == value)) { count += o.count; o.discard(); }
        if (tickCount >= 6000) discard();
    }
}
