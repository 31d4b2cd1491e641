// Stand-in for Minecraft 1.21.1's ParticleOptions: what a particle spawn names (particles are never drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
