// Stand-in for Minecraft 1.21.1's PickaxeItem: a tool that mines the blocks tagged mineable/pickaxe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    private final Tier tier;
    public PickaxeItem(Tier tier, Properties properties) { super(properties.durability(tier.getUses())); this.tier = tier; }
    public Tier getTier() { return tier; }
    /**
     * Both checks read the tier directly, whereas Minecraft reads the stack's tool component.
     */
    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(BlockTags.MINEABLE_WITH_PICKAXE) && !state.is(tier.getIncorrectBlocksForDrops()); }
    @Override public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(BlockTags.MINEABLE_WITH_PICKAXE) ? tier.getSpeed() : 1.0F; }
}
