/*
 * Plain item with default properties and no custom behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class ChronitePrismItem extends Item {
    public ChronitePrismItem() {
        super(new Properties());
    }
}
