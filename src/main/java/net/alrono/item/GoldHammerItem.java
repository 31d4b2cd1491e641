package net.alrono.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own, damageable with 32 uses, as many as a gold tool.
 */
public class GoldHammerItem extends Item {
    public GoldHammerItem() {
        super(new Item.Properties().durability(32));
    }
}
