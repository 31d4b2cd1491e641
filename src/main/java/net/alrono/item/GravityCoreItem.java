/*
 * Declares a plain item type with default properties and no custom behaviour.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class GravityCoreItem extends Item {
    public GravityCoreItem() {
        super(new Properties());
    }
}
