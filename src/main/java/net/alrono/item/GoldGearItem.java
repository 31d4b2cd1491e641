/*
 * Declares a plain item type with default properties and no custom behaviour.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class GoldGearItem extends Item {
	public GoldGearItem() {
		super(new Item.Properties());
	}
}
