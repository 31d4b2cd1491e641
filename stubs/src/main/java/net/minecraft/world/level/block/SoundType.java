// Stand-in for Minecraft 1.21.1's SoundType: the sounds of a block (never played here).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = of("stone"), WOOD = of("wood"), GRAVEL = of("gravel"), GRASS = of("grass"),
            SAND = of("sand"), GLASS = of("glass"), METAL = of("metal"), CROP = of("crop");
    private final float volume, pitch;
    private final SoundEvent placeSound;
    /**
     * Holds only a place sound; Minecraft's SoundType also carries break, step, hit and fall
     * sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent placeSound) { this.volume = volume; this.pitch = pitch; this.placeSound = placeSound; }
    private static SoundType of(String name) { return new SoundType(1.0F, 1.0F, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + ".place"))); }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
    public SoundEvent getPlaceSound() { return placeSound; }
}
