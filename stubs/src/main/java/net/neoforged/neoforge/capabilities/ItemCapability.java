// Stand-in for NeoForge 21.1's ItemCapability: a capability that item stacks provide, by item.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();
    private ItemCapability(ResourceLocation name) { this.name = name; }
    public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) { return new ItemCapability<>(name); }
    public ResourceLocation name() { return name; }
    @Nullable public T getCapability(ItemStack stack, @Nullable C context) {
        // Only one stored provider per item is asked; NeoForge asks each provider for the item
        // until one gives non-null.
        ICapabilityProvider<ItemStack, C, T> p = stack.isEmpty() ? null : providers.get(stack.getItem());
        return p == null ? null : p.getCapability(stack, context);
    }
    @Override public String toString() { return "ItemCapability[" + name + "]"; }
}
