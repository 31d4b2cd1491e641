// Stand-in for Minecraft 1.21.1's PotionContents: the effects a potion item carries.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(List.of());
    public boolean hasEffects() { return !customEffects.isEmpty(); }
}
