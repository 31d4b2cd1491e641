/*
 * Plain item with default properties and no overridden methods.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class CopperDustItem extends Item {
    public CopperDustItem() {
        super(new Properties());
    }
}
