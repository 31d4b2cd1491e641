package net.alrono.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own, damageable with 2031 uses, one tier above diamond.
 */
public class EmeraldHammerItem extends Item {
    public EmeraldHammerItem() {
        super(new Item.Properties().durability(2031));
    }
}
