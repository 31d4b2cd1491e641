/*
 * Plain item built from default properties, with no overrides.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AtomicNetheriteItem extends Item {
    public AtomicNetheriteItem() {
        super(new Properties());
    }
}
