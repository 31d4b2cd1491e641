// Stand-in for NeoForge's Tags: the common "c" tag names (bound from data packs).
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class Tags {
    private Tags() {}

    /**
     * Only five of NeoForge's many common item tags are declared here.
     */
    public static final class Items {
        public static final TagKey<Item> GEMS = tag("gems"), INGOTS = tag("ingots"), NUGGETS = tag("nuggets"),
                RAW_MATERIALS = tag("raw_materials"), SEEDS = tag("seeds");

        private Items() {}
        private static TagKey<Item> tag(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", name)); }
    }
}
