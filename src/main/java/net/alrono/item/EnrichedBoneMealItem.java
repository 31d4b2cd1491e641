/*
 * Declares a plain item type with default properties and no custom behaviour.
 */
package net.alrono.item;

import net.minecraft.world.item.Item;

public class EnrichedBoneMealItem extends Item {

	public EnrichedBoneMealItem() {
		super(new Item.Properties());
	}
}
