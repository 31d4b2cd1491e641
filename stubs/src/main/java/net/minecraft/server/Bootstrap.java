// Stand-in for Minecraft 1.21.1's Bootstrap: fills the built-in registries with the vanilla content.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only forces these classes to load; the game also freezes registries.
        for (String name : new String[]{"world.level.block.Blocks", "world.level.material.Fluids", "world.level.block.entity.BlockEntityType", "world.item.Items",
                "world.entity.EntityType", "world.effect.MobEffects", "sounds.SoundEvents", "core.component.DataComponents"}) {
            try { Class.forName("net.minecraft." + name, true, Bootstrap.class.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
