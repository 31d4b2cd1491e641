/*
 * Plain item with default properties and no behavior of its own.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class DiamondBoneMealItem extends Item {
    public DiamondBoneMealItem() {
        super(new Properties());
    }
}
