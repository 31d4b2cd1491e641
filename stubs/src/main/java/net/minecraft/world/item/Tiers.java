// Stand-in for Minecraft 1.21.1's Tiers: the vanilla tool materials the stand-in uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    /**
     * Only iron and diamond; Minecraft's enum also has wood, stone, gold and netherite.
     */
    IRON(250, 6.0F, 2.0F, "incorrect_for_iron_tool"), DIAMOND(1561, 8.0F, 3.0F, "incorrect_for_diamond_tool");
    private final int uses;
    private final float speed, damage;
    private final TagKey<Block> incorrect;
    Tiers(int uses, float speed, float damage, String incorrect) {
        this.uses = uses; this.speed = speed; this.damage = damage;
        this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(incorrect));
    }
    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return incorrect; }
}
