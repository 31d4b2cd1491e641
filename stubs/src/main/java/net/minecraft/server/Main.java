// Stand-in for Minecraft 1.21.1's server Main: loads the mods, runs a server for some ticks and prints what the mod registered.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        // The tick count is the first argument, unlike the game's Main, which takes named options
        // and runs until stopped.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        for (int i = 0; i < ticks; i++) server.tickServer();
        System.out.println("Ran " + server.getTickCount() + " ticks.");
        count("blocks", BuiltInRegistries.BLOCK);
        count("items", BuiltInRegistries.ITEM);
        count("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        count("menu types", BuiltInRegistries.MENU);
        count("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("alrono", "alrono"));
        if (tab == null) return;
        System.out.println("Creative tab alrono:alrono:");
        for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
    private static void count(String what, Registry<?> registry) {
        System.out.println("alrono " + what + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals("alrono")).count());
    }
}
