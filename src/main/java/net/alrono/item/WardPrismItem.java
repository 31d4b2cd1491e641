/*
 * A plain item with default properties and no behaviour of its own.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class WardPrismItem extends Item {
    public WardPrismItem() {
        super(new Item.Properties());
    }
}
