// Stand-in for Minecraft 1.21.1's DamageTypes: the keys of the damage types.
package net.minecraft.world.damagesource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
/**
 * Unlike Minecraft's DamageTypes, this stub holds only a few damage type keys and registers no
 * types.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire"), ON_FIRE = key("on_fire"), LAVA = key("lava"), HOT_FLOOR = key("hot_floor");
    ResourceKey<DamageType> IN_WALL = key("in_wall"), FALL = key("fall"), DROWN = key("drown"), CACTUS = key("cactus");
    ResourceKey<DamageType> GENERIC = key("generic"), GENERIC_KILL = key("generic_kill"), FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> MAGIC = key("magic"), PLAYER_ATTACK = key("player_attack"), MOB_ATTACK = key("mob_attack"), THROWN = key("thrown");
    private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(id)); }
}
