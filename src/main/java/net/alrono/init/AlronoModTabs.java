/*
 * Declares the mod's single creative tab through a deferred register, so the tab is built only
 * after the register is attached to the mod event bus and the items and blocks exist. The contents
 * lambda pulls each entry from the item and block holders and adds them one by one, and that call
 * order is the order the player sees in the tab. Blocks are added as their item form.
 */
package net.alrono.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class AlronoModTabs {
	/**
	 * Entries are created only once this register is attached to the mod event bus. The
	 * "alrono" namespace prefixes every id registered through it.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "alrono");
	/**
	 * Registered as "alrono:alrono". The title is a translation key, so a missing lang
	 * entry shows the raw key. The icon supplier is lazy, so LOGO is resolved only when the tab is
	 * drawn, after items exist. withSearchBar adds a text filter over the tab's contents.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ALRONO = REGISTRY.register("alrono",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.alrono.alrono")).icon(() -> new ItemStack(AlronoModItems.LOGO.get())).displayItems((parameters, tabData) -> {
				// The callback runs when the tab's contents are built, not at class load, so each
				// get() reads a holder that is already bound. Calling get() before registration
				// finishes would throw. Blocks go in through asItem because a tab lists items, so
				// every block added here needs its own registered item.
				tabData.accept(AlronoModBlocks.DISENCHANTING.get().asItem());
				tabData.accept(AlronoModBlocks.RECYCLAIM.get().asItem());
				tabData.accept(AlronoModBlocks.ENCHANT_BOOST.get().asItem());
				// The capacitors follow a five-step ladder, advanced through quantum. The cores,
				// circuits and power banks further down use the same ladder, so each series reads
				// in ascending order.
				tabData.accept(AlronoModItems.ADVANCED_CAPACITOR.get());
				tabData.accept(AlronoModItems.ELITE_CAPACITOR.get());
				tabData.accept(AlronoModItems.EXTREME_CAPACITOR.get());
				tabData.accept(AlronoModItems.ULTIMATE_CAPACITOR.get());
				tabData.accept(AlronoModItems.QUANTUM_CAPACITOR.get());
				// Solar panels stretch the ladder to eight tiers by adding supreme, atomic and
				// cosmic after quantum.
				tabData.accept(AlronoModBlocks.ADVANCED_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.ELITE_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.EXTREME_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.ULTIMATE_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.QUANTUM_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.SUPREME_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.ATOMIC_SOLAR_PANEL.get().asItem());
				tabData.accept(AlronoModBlocks.COSMIC_SOLAR_PANEL.get().asItem());
				// Machine blocks are mixed with loose items such as the graviton and the wearables
				// below. Placement follows call order alone, so moving a line here moves that
				// entry in the tab.
				tabData.accept(AlronoModBlocks.DECONSTRUCTOR.get().asItem());
				tabData.accept(AlronoModBlocks.COLLECTOR.get().asItem());
				tabData.accept(AlronoModBlocks.VANDAK.get().asItem());
				tabData.accept(AlronoModBlocks.GUARD_LAMP.get().asItem());
				tabData.accept(AlronoModBlocks.CULTIVATOR.get().asItem());
				tabData.accept(AlronoModItems.GRAVITON.get());
				tabData.accept(AlronoModBlocks.PLUCKOR.get().asItem());
				tabData.accept(AlronoModBlocks.VITALITY_NODE.get().asItem());
				tabData.accept(AlronoModItems.ELEMENTAL_BOOTS.get());
				tabData.accept(AlronoModItems.SKY_RIDER.get());
				tabData.accept(AlronoModItems.PHANTOM_CAPE.get());
				tabData.accept(AlronoModBlocks.SECRETBLOCK.get().asItem());
				tabData.accept(AlronoModItems.ECLIPSE_WAND.get());
				// Six netherite variants follow, and their tab order is just the order of these
				// calls.
				tabData.accept(AlronoModItems.INFINITY_NETHERITE.get());
				tabData.accept(AlronoModItems.PRIME_NETHERITE.get());
				tabData.accept(AlronoModItems.ADVANCED_NETHERITE.get());
				tabData.accept(AlronoModItems.PURITY_NETHERITE.get());
				tabData.accept(AlronoModItems.ATOMIC_NETHERITE.get());
				tabData.accept(AlronoModItems.SUPREME_NETHERITE.get());
				tabData.accept(AlronoModItems.ADVANCED_CORE.get());
				tabData.accept(AlronoModItems.ELITE_CORE.get());
				tabData.accept(AlronoModItems.EXTREME_CORE.get());
				tabData.accept(AlronoModItems.ULTIMATE_CORE.get());
				tabData.accept(AlronoModItems.QUANTUM_CORE.get());
				// Twelve dusts follow, from coal to netherite, and the four hammers sit right
				// after them.
				tabData.accept(AlronoModItems.COAL_DUST.get());
				tabData.accept(AlronoModItems.COPPER_DUST.get());
				tabData.accept(AlronoModItems.IRON_DUST.get());
				tabData.accept(AlronoModItems.REDSTONE_DUST.get());
				tabData.accept(AlronoModItems.LAPIS_LAZULI_DUST.get());
				tabData.accept(AlronoModItems.GOLD_DUST.get());
				tabData.accept(AlronoModItems.GLOWSTONE_DUST.get());
				tabData.accept(AlronoModItems.QUARTZ_DUST.get());
				tabData.accept(AlronoModItems.OBSIDIAN_DUST.get());
				tabData.accept(AlronoModItems.DIAMOND_DUST.get());
				tabData.accept(AlronoModItems.EMERALD_DUST.get());
				tabData.accept(AlronoModItems.NETHERITE_DUST.get());
				tabData.accept(AlronoModItems.IRON_HAMMER.get());
				tabData.accept(AlronoModItems.GOLD_HAMMER.get());
				tabData.accept(AlronoModItems.DIAMOND_HAMMER.get());
				tabData.accept(AlronoModItems.EMERALD_HAMMER.get());
				// Circuits, and then the power banks, repeat the same five-tier ladder used for
				// capacitors and cores.
				tabData.accept(AlronoModItems.ADVANCED_CIRCUIT.get());
				tabData.accept(AlronoModItems.ELITE_CIRCUIT.get());
				tabData.accept(AlronoModItems.EXTREME_CIRCUIT.get());
				tabData.accept(AlronoModItems.ULTIMATE_CIRCUIT.get());
				tabData.accept(AlronoModItems.QUANTUM_CIRCUIT.get());
				tabData.accept(AlronoModBlocks.ADVANCED_POWER_BANK.get().asItem());
				tabData.accept(AlronoModBlocks.ELITE_POWER_BANK.get().asItem());
				tabData.accept(AlronoModBlocks.EXTREME_POWER_BANK.get().asItem());
				tabData.accept(AlronoModBlocks.ULTIMATE_POWER_BANK.get().asItem());
				tabData.accept(AlronoModBlocks.QUANTUM_POWER_BANK.get().asItem());
				tabData.accept(AlronoModItems.VOID_DUST.get());
				tabData.accept(AlronoModItems.ANCESTRAL_CORE.get());
				tabData.accept(AlronoModItems.MAJESTIC_FRAGMENT.get());
				tabData.accept(AlronoModItems.IMPERIAL_ESSENCE.get());
				tabData.accept(AlronoModItems.VACUUM_SHARD.get());
				tabData.accept(AlronoModItems.SUCTION_CRYSTAL.get());
				tabData.accept(AlronoModItems.ATTRACTION_PRISM.get());
				tabData.accept(AlronoModItems.COSMIC_HOPPER.get());
				tabData.accept(AlronoModItems.ANNIHILATION_CATALYST.get());
				tabData.accept(AlronoModItems.DESTRUCTION_MATRIX.get());
				tabData.accept(AlronoModItems.OBLIVION_CORE.get());
				tabData.accept(AlronoModItems.DEATH_NEXUS.get());
				tabData.accept(AlronoModItems.WARD_PRISM.get());
				tabData.accept(AlronoModItems.REPULSION_ORB.get());
				tabData.accept(AlronoModItems.SANCTUARY_TORCH.get());
				tabData.accept(AlronoModItems.ETERNAL_LIGHT.get());
				// The pattern leads the ten material gears, copper through netherite.
				tabData.accept(AlronoModItems.GEAR_PATTERN.get());
				tabData.accept(AlronoModItems.COPPER_GEAR.get());
				tabData.accept(AlronoModItems.IRON_GEAR.get());
				tabData.accept(AlronoModItems.LAPIS_GEAR.get());
				tabData.accept(AlronoModItems.REDSTONE_GEAR.get());
				tabData.accept(AlronoModItems.GOLD_GEAR.get());
				tabData.accept(AlronoModItems.QUARTZ_GEAR.get());
				tabData.accept(AlronoModItems.OBSIDIAN_GEAR.get());
				tabData.accept(AlronoModItems.DIAMOND_GEAR.get());
				tabData.accept(AlronoModItems.EMERALD_GEAR.get());
				tabData.accept(AlronoModItems.NETHERITE_GEAR.get());
				// Four bone meal grades are followed by the two other farming items.
				tabData.accept(AlronoModItems.ENRICHED_BONE_MEAL.get());
				tabData.accept(AlronoModItems.GOLDEN_BONE_MEAL.get());
				tabData.accept(AlronoModItems.DIAMOND_BONE_MEAL.get());
				tabData.accept(AlronoModItems.EMERALD_BONE_MEAL.get());
				tabData.accept(AlronoModItems.HARVEST_BOOSTER.get());
				tabData.accept(AlronoModItems.CROP_CLOCK.get());
				tabData.accept(AlronoModItems.ASTRALITE_SHARD.get());
				tabData.accept(AlronoModItems.GRAVITY_CORE.get());
				tabData.accept(AlronoModItems.GRAVITY_COIL.get());
				tabData.accept(AlronoModItems.ASTRAL_FEATHER.get());
				tabData.accept(AlronoModItems.LUNARIS_CRYSTAL.get());
				tabData.accept(AlronoModItems.NEUTRIX_CORE.get());
				tabData.accept(AlronoModItems.NOXITE_SHARD.get());
				tabData.accept(AlronoModItems.CHRONITE_PRISM.get());
				tabData.accept(AlronoModItems.MYSTANITE_FRAGMENT.get());
				tabData.accept(AlronoModItems.MILLENNIUM_CRYSTAL.get());
				tabData.accept(AlronoModItems.ECLIPSYNE_CORE.get());
				// This is the last entry, so anything appended after it appears at the end of the
				// tab. An item left out of this lambda does not show up in this tab at all.
				tabData.accept(AlronoModItems.GRAVITY_CRYSTAL.get());
			}).withSearchBar().build());
}
