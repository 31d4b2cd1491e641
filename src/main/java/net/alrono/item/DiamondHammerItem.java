package net.alrono.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own, damageable with 1561 uses, as many as a diamond tool.
 */
public class DiamondHammerItem extends Item {
    public DiamondHammerItem() {
        super(new Item.Properties().durability(1561));
    }
}
