// Stand-in for Minecraft 1.21.1's ArmorStand: a stand with its client flags (0x10: marker).
package net.minecraft.world.entity.decoration;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
public class ArmorStand extends LivingEntity {
    public static final EntityDataAccessor<Byte> DATA_CLIENT_FLAGS = new EntityDataAccessor<>(15, (byte) 0);
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
}
