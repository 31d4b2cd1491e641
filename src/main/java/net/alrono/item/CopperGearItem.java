/*
 * Plain item built from default properties, with no custom logic.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class CopperGearItem extends Item {
    public CopperGearItem() {
        super(new Properties());
    }
}
