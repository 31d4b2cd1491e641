/*
 * Plain item with default properties and no overridden methods.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AdvancedNetheriteItem extends Item {
    public AdvancedNetheriteItem() {
        super(new Properties());
    }
}
