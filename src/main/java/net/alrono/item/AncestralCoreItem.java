/*
 * Plain item built from default properties, with no custom logic.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AncestralCoreItem extends Item {
    public AncestralCoreItem() {
        super(new Properties());
    }
}
