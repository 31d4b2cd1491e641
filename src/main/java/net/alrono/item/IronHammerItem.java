package net.alrono.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own, damageable with 250 uses, as many as an iron tool.
 */
public class IronHammerItem extends Item {
    public IronHammerItem() {
        super(new Item.Properties().durability(250));
    }
}
