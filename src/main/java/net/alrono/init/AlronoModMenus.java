/*
 * Registers six menu types under the "alrono" namespace through one deferred register. Every menu
 * constructor shown calls get() on its holder here, so a menu can be built only after this
 * register has run during mod loading.
 */
package net.alrono.init;

import net.alrono.world.inventory.CollectorGuiMenu;
import net.alrono.world.inventory.CultivatorGuiMenu;
import net.alrono.world.inventory.PluckorGuiMenu;
import net.alrono.world.inventory.SolarPanelMenu;
import net.alrono.world.inventory.VandakMenu;
import net.alrono.world.inventory.VitalityNodeMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types of the mod. Each is built from the menu's (id, inventory, buffer) constructor, so the
 * client reads the block position from the buffer the server wrote.
 */
public class AlronoModMenus {
	/**
	 * Each entry's supplier runs only at registration time. Calling a holder's get() before then
	 * fails.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "alrono");
	/**
	 * IMenuTypeExtension.create wraps the three-argument factory. Renaming a string such as
	 * "collector_gui" changes the registry id of that menu type.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<CollectorGuiMenu>> COLLECTOR_GUI = REGISTRY.register("collector_gui", () -> IMenuTypeExtension.create(CollectorGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<CultivatorGuiMenu>> CULTIVATOR_GUI = REGISTRY.register("cultivator_gui", () -> IMenuTypeExtension.create(CultivatorGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<PluckorGuiMenu>> PLUCKOR_GUI = REGISTRY.register("pluckor_gui", () -> IMenuTypeExtension.create(PluckorGuiMenu::new));
	/**
	 * This entry and the next are buffer-based too, even though their menus add only the player's
	 * slots.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<SolarPanelMenu>> SOLAR_PANEL_GUI = REGISTRY.register("solar_panel_gui", () -> IMenuTypeExtension.create(SolarPanelMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<VandakMenu>> VANDAK_GUI = REGISTRY.register("vandak_gui", () -> IMenuTypeExtension.create(VandakMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<VitalityNodeMenu>> VITALITY_NODE_GUI = REGISTRY.register("vitality_node_gui", () -> IMenuTypeExtension.create(VitalityNodeMenu::new));
}
