/*
 * Declares a plain item type with default properties and no custom behaviour.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class IronGearItem extends Item {

	public IronGearItem() {
		super(new Item.Properties());
	}
}
