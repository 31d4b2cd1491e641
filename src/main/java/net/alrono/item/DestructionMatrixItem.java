/*
 * Plain item built from default properties, with no overrides.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class DestructionMatrixItem extends Item {
    public DestructionMatrixItem() {
        super(new Properties());
    }
}
