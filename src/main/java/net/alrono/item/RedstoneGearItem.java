/*
 * Declares a plain item type built with default item properties and no extra behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class RedstoneGearItem extends Item {
    public RedstoneGearItem() {
        super(new Item.Properties());
    }
}
