/*
 * Plain item with default properties and nothing else added.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class DeathNexusItem extends Item {
    public DeathNexusItem() {
        super(new Properties());
    }
}
