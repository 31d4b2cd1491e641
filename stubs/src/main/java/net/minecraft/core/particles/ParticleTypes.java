// Stand-in for Minecraft 1.21.1's ParticleTypes: the vanilla particle kinds the code names.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = simple("cloud"), COMPOSTER = simple("composter"), CRIT = simple("crit"),
            DAMAGE_INDICATOR = simple("damage_indicator"), ELECTRIC_SPARK = simple("electric_spark"), ENCHANT = simple("enchant"),
            END_ROD = simple("end_rod"), FLAME = simple("flame"), GLOW = simple("glow"), HAPPY_VILLAGER = simple("happy_villager"),
            LARGE_SMOKE = simple("large_smoke"), POOF = simple("poof"), PORTAL = simple("portal"), REVERSE_PORTAL = simple("reverse_portal"),
            SMOKE = simple("smoke"), SONIC_BOOM = simple("sonic_boom"), SPLASH = simple("splash"), WAX_OFF = simple("wax_off");
    public static final ParticleType<DustParticleOptions> DUST = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "dust", new ParticleType<>(false));
    public static final ParticleType<ItemParticleOption> ITEM = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "item", new ParticleType<>(false));

    private ParticleTypes() {}
    private static SimpleParticleType simple(String id) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false)); }
}
