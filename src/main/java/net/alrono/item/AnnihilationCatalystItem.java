/*
 * Plain item with default properties and no behavior beyond Item.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AnnihilationCatalystItem extends Item {
    public AnnihilationCatalystItem() {
        super(new Properties());
    }
}
