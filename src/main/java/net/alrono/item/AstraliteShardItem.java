/*
 * Plain item with default properties and nothing else added.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class AstraliteShardItem extends Item {
    public AstraliteShardItem() {
        super(new Properties());
    }
}
