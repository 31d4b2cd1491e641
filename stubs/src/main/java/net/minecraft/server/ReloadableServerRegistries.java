// Stand-in for Minecraft 1.21.1's ReloadableServerRegistries: the data-pack loot tables of a server.
package net.minecraft.server;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;
        public Holder(Map<ResourceLocation, LootTable> lootTables) { this.lootTables = lootTables; } // stand-in only
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
    }
}
