/*
 * Plain item with default properties and no custom logic added.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class DiamondGearItem extends Item {
    public DiamondGearItem() {
        super(new Properties());
    }
}
