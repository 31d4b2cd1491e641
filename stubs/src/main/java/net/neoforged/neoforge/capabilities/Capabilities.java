// Stand-in for NeoForge 21.1's Capabilities: the energy and item-handler capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Only block and item capabilities of these two kinds exist here; NeoForge also has entity
 * capabilities and a fluid handler.
 */
public final class Capabilities {
    public static final class EnergyStorage {
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = BlockCapability.create(id("energy"), IEnergyStorage.class, Direction.class);
        public static final ItemCapability<IEnergyStorage, Void> ITEM = ItemCapability.create(id("energy"), IEnergyStorage.class, Void.class);
    }
    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK = BlockCapability.create(id("item_handler"), IItemHandler.class, Direction.class);
        public static final ItemCapability<IItemHandler, Void> ITEM = ItemCapability.create(id("item_handler"), IItemHandler.class, Void.class);
    }
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("neoforge", path); }
}
