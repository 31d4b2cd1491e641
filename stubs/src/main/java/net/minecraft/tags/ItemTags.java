// Stand-in for Minecraft 1.21.1's ItemTags: the vanilla item tag names (bound from data packs).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LOGS = create("logs"), MEAT = create("meat"), PICKAXES = create("pickaxes"),
            VILLAGER_PLANTABLE_SEEDS = create("villager_plantable_seeds");

    private ItemTags() {}
    private static TagKey<Item> create(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)); }
}
