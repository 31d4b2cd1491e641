/*
 * Plain item using default properties; it adds no extra behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AdvancedCoreItem extends Item {
    public AdvancedCoreItem() {
        super(new Properties());
    }
}
