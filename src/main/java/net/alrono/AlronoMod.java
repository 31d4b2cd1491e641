package net.alrono;

import net.alrono.init.AlronoModBlockEntities;
import net.alrono.init.AlronoModBlocks;
import net.alrono.init.AlronoModItems;
import net.alrono.init.AlronoModMenus;
import net.alrono.init.AlronoModTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Attaches the mod's registers to the mod bus. The @EventBusSubscriber classes are found by the
 * loader on their own.
 */
@Mod("alrono")
public class AlronoMod {
	public AlronoMod(IEventBus modEventBus) {
		// Blocks come before items and block entity types, which read the block holders.
		AlronoModBlocks.REGISTRY.register(modEventBus);
		AlronoModItems.REGISTRY.register(modEventBus);
		AlronoModBlockEntities.REGISTRY.register(modEventBus);
		AlronoModMenus.REGISTRY.register(modEventBus);
		AlronoModTabs.REGISTRY.register(modEventBus);
	}
}
