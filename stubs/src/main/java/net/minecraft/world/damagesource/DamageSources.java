// Stand-in for Minecraft 1.21.1's DamageSources: makes damage sources over the DAMAGE_TYPE registry, registering one type per DamageTypes key.
package net.minecraft.world.damagesource;
import java.lang.reflect.Field;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class DamageSources {
    private final Registry<DamageType> damageTypes;
    @SuppressWarnings("unchecked")
    public DamageSources(RegistryAccess registries) {
        damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
        try {
            for (Field f : DamageTypes.class.getFields()) {
                ResourceKey<DamageType> key = (ResourceKey<DamageType>) f.get(null);
                // The game registers nothing here but reads damage types from data packs, whose
                // message ids (inFire for in_fire) and exhaustion differ by type; this stub fills
                // each absent key with its path and 0.1.
                if (!damageTypes.containsKey(key.location())) Registry.register(damageTypes, key.location(), new DamageType(key.location().getPath(), 0.1f));
            }
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(damageTypes.getHolder(key).orElseThrow(), direct, causing); }
    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource thrown(Entity projectile, @Nullable Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
}
