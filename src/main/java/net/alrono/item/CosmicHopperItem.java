/*
 * Plain item with default properties and no behavior beyond Item.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class CosmicHopperItem extends Item {
    public CosmicHopperItem() {
        super(new Properties());
    }
}
