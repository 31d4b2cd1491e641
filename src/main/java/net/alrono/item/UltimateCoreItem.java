/*
 * A plain item with default properties and no behaviour of its own.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class UltimateCoreItem extends Item {
    public UltimateCoreItem() {
        super(new Item.Properties());
    }
}
