/*
 * Plain item using default properties and no overridden behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AstralFeatherItem extends Item {
    public AstralFeatherItem() {
        super(new Properties());
    }
}
