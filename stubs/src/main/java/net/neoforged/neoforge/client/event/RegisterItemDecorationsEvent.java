// Stand-in for NeoForge 21.1's RegisterItemDecorationsEvent: mods add item decorators (kept by ItemDecoratorHandler).
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {
    public void register(ItemLike itemLike, IItemDecorator decorator) { ItemDecoratorHandler.register(itemLike.asItem(), decorator); }
}
