// Stand-in for Minecraft 1.21.1's FoodProperties: what eating an item gives.
package net.minecraft.world.food;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, List<PossibleEffect> effects) {
    public record PossibleEffect(MobEffectInstance effect, float probability) {}
    /**
     * Lacking alwaysEdible and fast, this Builder always gives canAlwaysEat false and eatSeconds
     * 1.6, unlike Minecraft's, which can change both.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier, eatSeconds = 1.6f;
        private boolean canAlwaysEat;
        private final List<PossibleEffect> effects = new ArrayList<>();
        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }
        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }
        public Builder effect(MobEffectInstance effect, float probability) { effects.add(new PossibleEffect(effect, probability)); return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2, canAlwaysEat, eatSeconds, List.copyOf(effects)); }
    }
}
