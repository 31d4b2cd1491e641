// Stand-in for Minecraft 1.21.1's MobEffect: a kind of status effect with its category and colour.
package net.minecraft.world.effect;
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
}
