/*
 * Plain item using default properties; nothing else is added.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class CoalDustItem extends Item {
    public CoalDustItem() {
        super(new Properties());
    }
}
