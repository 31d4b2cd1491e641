/*
 * Plain item using default properties; it adds no extra behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class DiamondDustItem extends Item {
    public DiamondDustItem() {
        super(new Properties());
    }
}
