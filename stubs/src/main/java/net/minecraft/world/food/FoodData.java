// Stand-in for Minecraft 1.21.1's FoodData: a player's food level, saturation and exhaustion.
package net.minecraft.world.food;
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5, exhaustionLevel;
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public void setSaturation(float saturation) { saturationLevel = saturation; }
    public void addExhaustion(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40); }
    /** Each 4 exhaustion costs one saturation, or one food once saturation is gone. */
    public void tick() {
        while (exhaustionLevel > 4) {
            exhaustionLevel -= 4;
            if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1, 0); else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
