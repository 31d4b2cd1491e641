/*
 * Registers the mod's menu screens on the client when NeoForge fires RegisterMenuScreensEvent,
 * linking each menu type from AlronoModMenus to the constructor of its screen class. The
 * subscriber is bound to the client side only, so these screen classes are never loaded on a
 * dedicated server.
 */
package net.alrono.init;

import net.alrono.client.gui.CollectorGuiScreen;
import net.alrono.client.gui.CultivatorGuiScreen;
import net.alrono.client.gui.PluckorGuiScreen;
import net.alrono.client.gui.SolarPanelScreen;
import net.alrono.client.gui.VandakScreen;
import net.alrono.client.gui.VitalityNodeScreen;
import net.alrono.world.inventory.CollectorGuiMenu;
import net.alrono.world.inventory.CultivatorGuiMenu;
import net.alrono.world.inventory.PluckorGuiMenu;
import net.alrono.world.inventory.SolarPanelMenu;
import net.alrono.world.inventory.VandakMenu;
import net.alrono.world.inventory.VitalityNodeMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class AlronoModScreens {
	/**
	 * An implementer receives updates as a numeric element kind, a name and an untyped state
	 * object, so it must cast elementState itself.
	 */
	public interface ScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}

	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// Each get() resolves a menu type that is already registered by the time this event fires.
		// Opening a menu that has no screen bound here shows nothing on the client.
		event.register(AlronoModMenus.COLLECTOR_GUI.get(), CollectorGuiScreen::new);
		event.register(AlronoModMenus.CULTIVATOR_GUI.get(), CultivatorGuiScreen::new);
		event.register(AlronoModMenus.PLUCKOR_GUI.get(), PluckorGuiScreen::new);
		event.register(AlronoModMenus.SOLAR_PANEL_GUI.get(), SolarPanelScreen::new);
		event.register(AlronoModMenus.VANDAK_GUI.get(), VandakScreen::new);
		event.register(AlronoModMenus.VITALITY_NODE_GUI.get(), VitalityNodeScreen::new);
	}
}
