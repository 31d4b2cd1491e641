/*
 * Declares a plain item type built with default item properties and no extra behavior.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class MystaniteFragmentItem extends Item {
    public MystaniteFragmentItem() {
        super(new Item.Properties());
    }
}
