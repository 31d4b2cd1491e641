/*
 * Declares a plain item type built with default item properties and no extra behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class NoxiteShardItem extends Item {
    public NoxiteShardItem() {
        super(new Item.Properties());
    }
}
