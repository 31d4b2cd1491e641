// Stand-in for NeoForge 21.1's ItemDecoratorHandler: the decorators registered per item, run when a stack is drawn.
package net.neoforged.neoforge.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public static void register(Item item, IItemDecorator decorator) { DECORATORS.computeIfAbsent(item, i -> new ArrayList<>()).add(decorator); }
    public static void render(GuiGraphics guiGraphics, Font font, ItemStack stack, int x, int y) {
        // Each decorator's boolean result is ignored here; NeoForge resets render state when it is
        // true.
        for (IItemDecorator decorator : DECORATORS.getOrDefault(stack.getItem(), List.of())) decorator.render(guiGraphics, font, stack, x, y);
    }
}
