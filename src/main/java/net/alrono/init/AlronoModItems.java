/*
 * Registers every item of the mod's namespace with NeoForge through one deferred register. Most
 * entries pair a literal id with an item class constructor, while the rest wrap a block from
 * AlronoModBlocks in a plain BlockItem through the two block helpers. Static fields initialize in
 * declaration order when the class first loads, so each register call only queues an entry on
 * REGISTRY and nothing is built yet. The queued suppliers run later, during item registration,
 * after the register has been attached to the mod event bus. NeoForge registers blocks before
 * items, so the block holders read inside those suppliers are filled by then.
 */
package net.alrono.init;

import net.alrono.item.AdvancedCapacitorItem;
import net.alrono.item.AdvancedCircuitItem;
import net.alrono.item.AdvancedCoreItem;
import net.alrono.item.AdvancedNetheriteItem;
import net.alrono.item.AncestralCoreItem;
import net.alrono.item.AnnihilationCatalystItem;
import net.alrono.item.AstralFeatherItem;
import net.alrono.item.AstraliteShardItem;
import net.alrono.item.AtomicNetheriteItem;
import net.alrono.item.AttractionPrismItem;
import net.alrono.item.ChronitePrismItem;
import net.alrono.item.CoalDustItem;
import net.alrono.item.CopperDustItem;
import net.alrono.item.CopperGearItem;
import net.alrono.item.CosmicHopperItem;
import net.alrono.item.CropClockItem;
import net.alrono.item.DeathNexusItem;
import net.alrono.item.DestructionMatrixItem;
import net.alrono.item.DiamondBoneMealItem;
import net.alrono.item.DiamondDustItem;
import net.alrono.item.DiamondGearItem;
import net.alrono.item.DiamondHammerItem;
import net.alrono.item.EclipseWandItem;
import net.alrono.item.EclipsyneCoreItem;
import net.alrono.item.ElementalBootsItem;
import net.alrono.item.EliteCapacitorItem;
import net.alrono.item.EliteCircuitItem;
import net.alrono.item.EliteCoreItem;
import net.alrono.item.EmeraldBoneMealItem;
import net.alrono.item.EmeraldDustItem;
import net.alrono.item.EmeraldGearItem;
import net.alrono.item.EmeraldHammerItem;
import net.alrono.item.EnrichedBoneMealItem;
import net.alrono.item.EternalLightItem;
import net.alrono.item.ExtremeCapacitorItem;
import net.alrono.item.ExtremeCircuitItem;
import net.alrono.item.ExtremeCoreItem;
import net.alrono.item.GearPatternItem;
import net.alrono.item.GlowstoneDustItem;
import net.alrono.item.GoldDustItem;
import net.alrono.item.GoldGearItem;
import net.alrono.item.GoldHammerItem;
import net.alrono.item.GoldenBoneMealItem;
import net.alrono.item.GravitonItem;
import net.alrono.item.GravityCoilItem;
import net.alrono.item.GravityCoreItem;
import net.alrono.item.GravityCrystalItem;
import net.alrono.item.HarvestBoosterItem;
import net.alrono.item.ImperialEssenceItem;
import net.alrono.item.InfinityNetheriteItem;
import net.alrono.item.IronDustItem;
import net.alrono.item.IronGearItem;
import net.alrono.item.IronHammerItem;
import net.alrono.item.LapisGearItem;
import net.alrono.item.LapisLazuliDustItem;
import net.alrono.item.LogoItem;
import net.alrono.item.LunarisCrystalItem;
import net.alrono.item.MajesticFragmentItem;
import net.alrono.item.MillenniumCrystalItem;
import net.alrono.item.MystaniteFragmentItem;
import net.alrono.item.NetheriteDustItem;
import net.alrono.item.NetheriteGearItem;
import net.alrono.item.NeutrixCoreItem;
import net.alrono.item.NoxiteShardItem;
import net.alrono.item.OblivionCoreItem;
import net.alrono.item.ObsidianDustItem;
import net.alrono.item.ObsidianGearItem;
import net.alrono.item.PhantomCapeItem;
import net.alrono.item.PrimeNetheriteItem;
import net.alrono.item.PurityNetheriteItem;
import net.alrono.item.QuantumCapacitorItem;
import net.alrono.item.QuantumCircuitItem;
import net.alrono.item.QuantumCoreItem;
import net.alrono.item.QuartzDustItem;
import net.alrono.item.QuartzGearItem;
import net.alrono.item.RedstoneDustItem;
import net.alrono.item.RedstoneGearItem;
import net.alrono.item.RepulsionOrbItem;
import net.alrono.item.SanctuaryTorchItem;
import net.alrono.item.SkyRiderItem;
import net.alrono.item.SuctionCrystalItem;
import net.alrono.item.SupremeNetheriteItem;
import net.alrono.item.UltimateCapacitorItem;
import net.alrono.item.UltimateCircuitItem;
import net.alrono.item.UltimateCoreItem;
import net.alrono.item.VacuumShardItem;
import net.alrono.item.VoidDustItem;
import net.alrono.item.WardPrismItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every item of the "alrono" namespace. Each field is a holder, not an item: the item
 * itself is built only when this register fires during registration, so get() on any field is
 * valid only after that point.
 */
public class AlronoModItems {
	/**
	 * Must stay the first field: every initializer below calls REGISTRY, and a static field
	 * declared after them would still be null when they run, failing class loading. The namespace
	 * string fixes the prefix of every id in this register, so LOGO becomes "alrono:logo";
	 * changing it would move every item to new ids.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("alrono");
	/**
	 * The first argument becomes the path of the item id under "alrono". It must be a valid
	 * lowercase resource path and unique among all names in this register, including the paths
	 * that block(...) takes from the blocks. The constructor reference is stored, not called,
	 * until registration.
	 */
	public static final DeferredItem<Item> LOGO = REGISTRY.register("logo", LogoItem::new);
	/**
	 * Block items take their id from the block holder rather than a literal here. Renaming the
	 * block in AlronoModBlocks therefore renames this item too, and stacks saved under the old
	 * id no longer resolve to it.
	 */
	public static final DeferredItem<Item> DISENCHANTING = block(AlronoModBlocks.DISENCHANTING);
	/**
	 * Reading AlronoModBlocks.RECYCLAIM here triggers AlronoModBlocks' own static initialization
	 * if it has not run yet, so its holder exists before block(...) receives it, even though the
	 * block inside is still unbuilt.
	 */
	public static final DeferredItem<Item> RECYCLAIM = block(AlronoModBlocks.RECYCLAIM);
	public static final DeferredItem<Item> ENCHANT_BOOST = block(AlronoModBlocks.ENCHANT_BOOST);
	/**
	 * Capacitors come in five tiers (advanced, elite, extreme, ultimate, quantum), the same tier
	 * words the core, circuit and power-bank groups reuse. Each id string is paired with its class
	 * by hand, so swapping two constructor references would register one class under the other's
	 * id without any error.
	 */
	public static final DeferredItem<Item> ADVANCED_CAPACITOR = REGISTRY.register("advanced_capacitor", AdvancedCapacitorItem::new);
	public static final DeferredItem<Item> ELITE_CAPACITOR = REGISTRY.register("elite_capacitor", EliteCapacitorItem::new);
	public static final DeferredItem<Item> EXTREME_CAPACITOR = REGISTRY.register("extreme_capacitor", ExtremeCapacitorItem::new);
	public static final DeferredItem<Item> ULTIMATE_CAPACITOR = REGISTRY.register("ultimate_capacitor", UltimateCapacitorItem::new);
	public static final DeferredItem<Item> QUANTUM_CAPACITOR = REGISTRY.register("quantum_capacitor", QuantumCapacitorItem::new);
	/**
	 * Takes the default-properties overload, so this item stacks up to the vanilla default of 64
	 * like any item given a bare Item.Properties.
	 */
	public static final DeferredItem<Item> DECONSTRUCTOR = block(AlronoModBlocks.DECONSTRUCTOR);
	public static final DeferredItem<Item> COLLECTOR = block(AlronoModBlocks.COLLECTOR);
	/**
	 * Passing a Properties selects the two-argument helper; stacksTo(1) makes each VANDAK item
	 * occupy its own slot, so several of them never merge into one stack.
	 */
	public static final DeferredItem<Item> VANDAK = block(AlronoModBlocks.VANDAK,
			new Item.Properties().stacksTo(1));
	/**
	 * Default properties again, so only the entries given stacksTo(1) (VANDAK, CULTIVATOR,
	 * PLUCKOR, VITALITY_NODE) are limited to one per stack.
	 */
	public static final DeferredItem<Item> GUARD_LAMP = block(AlronoModBlocks.GUARD_LAMP);
	public static final DeferredItem<Item> CULTIVATOR = block(AlronoModBlocks.CULTIVATOR,
			new Item.Properties().stacksTo(1));
	public static final DeferredItem<Item> GRAVITON = REGISTRY.register("graviton", GravitonItem::new);
	/**
	 * Each entry builds its own Properties object at class load; the helper's lambda captures it
	 * and hands it to exactly one BlockItem. Reusing one Properties variable across two block(...)
	 * calls would give both items the same settings object.
	 */
	public static final DeferredItem<Item> PLUCKOR = block(AlronoModBlocks.PLUCKOR, new Item.Properties().stacksTo(1));
	public static final DeferredItem<Item> VITALITY_NODE = block(AlronoModBlocks.VITALITY_NODE,
			new Item.Properties().stacksTo(1));
	/**
	 * The wrapped call is only formatting; it registers exactly like the single-line entries.
	 */
	public static final DeferredItem<Item> ELEMENTAL_BOOTS = REGISTRY.register("elemental_boots",
			ElementalBootsItem::new);
	public static final DeferredItem<Item> SKY_RIDER = REGISTRY.register("sky_rider", SkyRiderItem::new);
	public static final DeferredItem<Item> PHANTOM_CAPE = REGISTRY.register("phantom_cape", PhantomCapeItem::new);
	/**
	 * The item id is whatever path AlronoModBlocks gave this block, so no literal here controls
	 * it; a search for the item id string must look in the block registrations.
	 */
	public static final DeferredItem<Item> SECRETBLOCK = block(AlronoModBlocks.SECRETBLOCK);
	public static final DeferredItem<Item> ECLIPSE_WAND = REGISTRY.register("eclipse_wand", EclipseWandItem::new);
	/**
	 * Six netherite variants are registered in this run. Their order here is only the order the
	 * entries were queued; lookups go by id, so reordering fields does not change any item's id.
	 */
	public static final DeferredItem<Item> INFINITY_NETHERITE = REGISTRY.register("infinity_netherite",
			InfinityNetheriteItem::new);
	public static final DeferredItem<Item> PRIME_NETHERITE = REGISTRY.register("prime_netherite",
			PrimeNetheriteItem::new);
	public static final DeferredItem<Item> ADVANCED_NETHERITE = REGISTRY.register("advanced_netherite",
			AdvancedNetheriteItem::new);
	public static final DeferredItem<Item> PURITY_NETHERITE = REGISTRY.register("purity_netherite",
			PurityNetheriteItem::new);
	public static final DeferredItem<Item> ATOMIC_NETHERITE = REGISTRY.register("atomic_netherite",
			AtomicNetheriteItem::new);
	public static final DeferredItem<Item> SUPREME_NETHERITE = REGISTRY.register("supreme_netherite",
			SupremeNetheriteItem::new);
	/**
	 * Core tiers repeat the capacitor tier words; each still has its own class and id, so adding a
	 * tier means adding a class, an import and a field.
	 */
	public static final DeferredItem<Item> ADVANCED_CORE = REGISTRY.register("advanced_core", AdvancedCoreItem::new);
	public static final DeferredItem<Item> ELITE_CORE = REGISTRY.register("elite_core", EliteCoreItem::new);
	public static final DeferredItem<Item> EXTREME_CORE = REGISTRY.register("extreme_core", ExtremeCoreItem::new);
	public static final DeferredItem<Item> ULTIMATE_CORE = REGISTRY.register("ultimate_core", UltimateCoreItem::new);
	public static final DeferredItem<Item> QUANTUM_CORE = REGISTRY.register("quantum_core", QuantumCoreItem::new);
	/**
	 * Dusts run from coal to netherite, one class per material, each under an id of the form
	 * "<material>_dust".
	 */
	public static final DeferredItem<Item> COAL_DUST = REGISTRY.register("coal_dust", CoalDustItem::new);
	public static final DeferredItem<Item> COPPER_DUST = REGISTRY.register("copper_dust", CopperDustItem::new);
	public static final DeferredItem<Item> IRON_DUST = REGISTRY.register("iron_dust", IronDustItem::new);
	public static final DeferredItem<Item> REDSTONE_DUST = REGISTRY.register("redstone_dust", RedstoneDustItem::new);
	public static final DeferredItem<Item> LAPIS_LAZULI_DUST = REGISTRY.register("lapis_lazuli_dust",
			LapisLazuliDustItem::new);
	public static final DeferredItem<Item> GOLD_DUST = REGISTRY.register("gold_dust", GoldDustItem::new);
	public static final DeferredItem<Item> GLOWSTONE_DUST = REGISTRY.register("glowstone_dust", GlowstoneDustItem::new);
	public static final DeferredItem<Item> QUARTZ_DUST = REGISTRY.register("quartz_dust", QuartzDustItem::new);
	public static final DeferredItem<Item> OBSIDIAN_DUST = REGISTRY.register("obsidian_dust", ObsidianDustItem::new);
	public static final DeferredItem<Item> DIAMOND_DUST = REGISTRY.register("diamond_dust", DiamondDustItem::new);
	public static final DeferredItem<Item> EMERALD_DUST = REGISTRY.register("emerald_dust", EmeraldDustItem::new);
	public static final DeferredItem<Item> NETHERITE_DUST = REGISTRY.register("netherite_dust", NetheriteDustItem::new);
	/**
	 * Four hammer tiers (iron, gold, diamond, emerald) are registered as standalone items with
	 * their own classes rather than through any shared constructor.
	 */
	public static final DeferredItem<Item> IRON_HAMMER = REGISTRY.register("iron_hammer", IronHammerItem::new);
	public static final DeferredItem<Item> GOLD_HAMMER = REGISTRY.register("gold_hammer", GoldHammerItem::new);
	public static final DeferredItem<Item> DIAMOND_HAMMER = REGISTRY.register("diamond_hammer", DiamondHammerItem::new);
	public static final DeferredItem<Item> EMERALD_HAMMER = REGISTRY.register("emerald_hammer", EmeraldHammerItem::new);
	/**
	 * Circuit tiers use the same five tier words as the capacitors and cores.
	 */
	public static final DeferredItem<Item> ADVANCED_CIRCUIT = REGISTRY.register("advanced_circuit",
			AdvancedCircuitItem::new);
	public static final DeferredItem<Item> ELITE_CIRCUIT = REGISTRY.register("elite_circuit", EliteCircuitItem::new);
	public static final DeferredItem<Item> EXTREME_CIRCUIT = REGISTRY.register("extreme_circuit",
			ExtremeCircuitItem::new);
	public static final DeferredItem<Item> ULTIMATE_CIRCUIT = REGISTRY.register("ultimate_circuit",
			UltimateCircuitItem::new);
	public static final DeferredItem<Item> QUANTUM_CIRCUIT = REGISTRY.register("quantum_circuit",
			QuantumCircuitItem::new);
	/**
	 * Power banks are block items with default properties, so they stack to 64 even though the
	 * machine blocks above were limited to one.
	 */
	public static final DeferredItem<Item> ADVANCED_POWER_BANK = block(AlronoModBlocks.ADVANCED_POWER_BANK);
	public static final DeferredItem<Item> ELITE_POWER_BANK = block(AlronoModBlocks.ELITE_POWER_BANK);
	public static final DeferredItem<Item> EXTREME_POWER_BANK = block(AlronoModBlocks.EXTREME_POWER_BANK);
	public static final DeferredItem<Item> ULTIMATE_POWER_BANK = block(AlronoModBlocks.ULTIMATE_POWER_BANK);
	public static final DeferredItem<Item> QUANTUM_POWER_BANK = block(AlronoModBlocks.QUANTUM_POWER_BANK);
	/**
	 * Solar panels have eight tiers (advanced, elite, extreme, ultimate, quantum, supreme, atomic,
	 * cosmic), three more than the power banks; each tier needs a matching holder in
	 * AlronoModBlocks or this line fails to compile.
	 */
	public static final DeferredItem<Item> ADVANCED_SOLAR_PANEL = block(AlronoModBlocks.ADVANCED_SOLAR_PANEL);
	public static final DeferredItem<Item> ELITE_SOLAR_PANEL = block(AlronoModBlocks.ELITE_SOLAR_PANEL);
	public static final DeferredItem<Item> EXTREME_SOLAR_PANEL = block(AlronoModBlocks.EXTREME_SOLAR_PANEL);
	public static final DeferredItem<Item> ULTIMATE_SOLAR_PANEL = block(AlronoModBlocks.ULTIMATE_SOLAR_PANEL);
	public static final DeferredItem<Item> QUANTUM_SOLAR_PANEL = block(AlronoModBlocks.QUANTUM_SOLAR_PANEL);
	public static final DeferredItem<Item> SUPREME_SOLAR_PANEL = block(AlronoModBlocks.SUPREME_SOLAR_PANEL);
	public static final DeferredItem<Item> ATOMIC_SOLAR_PANEL = block(AlronoModBlocks.ATOMIC_SOLAR_PANEL);
	public static final DeferredItem<Item> COSMIC_SOLAR_PANEL = block(AlronoModBlocks.COSMIC_SOLAR_PANEL);
	/**
	 * From here on the entries return to standalone item classes; the block helpers are not used
	 * again below.
	 */
	public static final DeferredItem<Item> VOID_DUST = REGISTRY.register("void_dust", VoidDustItem::new);
	public static final DeferredItem<Item> ANCESTRAL_CORE = REGISTRY.register("ancestral_core", AncestralCoreItem::new);
	public static final DeferredItem<Item> MAJESTIC_FRAGMENT = REGISTRY.register("majestic_fragment",
			MajesticFragmentItem::new);
	public static final DeferredItem<Item> IMPERIAL_ESSENCE = REGISTRY.register("imperial_essence",
			ImperialEssenceItem::new);
	public static final DeferredItem<Item> VACUUM_SHARD = REGISTRY.register("vacuum_shard", VacuumShardItem::new);
	public static final DeferredItem<Item> SUCTION_CRYSTAL = REGISTRY.register("suction_crystal",
			SuctionCrystalItem::new);
	public static final DeferredItem<Item> ATTRACTION_PRISM = REGISTRY.register("attraction_prism",
			AttractionPrismItem::new);
	/**
	 * Despite the name, COSMIC_HOPPER is registered as a standalone item class, not through
	 * block(...), so it has no block id tied to it here.
	 */
	public static final DeferredItem<Item> COSMIC_HOPPER = REGISTRY.register("cosmic_hopper", CosmicHopperItem::new);
	public static final DeferredItem<Item> ANNIHILATION_CATALYST = REGISTRY.register("annihilation_catalyst",
			AnnihilationCatalystItem::new);
	public static final DeferredItem<Item> DESTRUCTION_MATRIX = REGISTRY.register("destruction_matrix",
			DestructionMatrixItem::new);
	public static final DeferredItem<Item> OBLIVION_CORE = REGISTRY.register("oblivion_core", OblivionCoreItem::new);
	public static final DeferredItem<Item> DEATH_NEXUS = REGISTRY.register("death_nexus", DeathNexusItem::new);
	public static final DeferredItem<Item> WARD_PRISM = REGISTRY.register("ward_prism", WardPrismItem::new);
	public static final DeferredItem<Item> REPULSION_ORB = REGISTRY.register("repulsion_orb", RepulsionOrbItem::new);
	public static final DeferredItem<Item> SANCTUARY_TORCH = REGISTRY.register("sanctuary_torch",
			SanctuaryTorchItem::new);
	public static final DeferredItem<Item> ETERNAL_LIGHT = REGISTRY.register("eternal_light", EternalLightItem::new);
	/**
	 * GEAR_PATTERN sits just before the gear run; the ten gears after it each have their own class
	 * and id.
	 */
	public static final DeferredItem<Item> GEAR_PATTERN = REGISTRY.register("gear_pattern", GearPatternItem::new);
	public static final DeferredItem<Item> COPPER_GEAR = REGISTRY.register("copper_gear", CopperGearItem::new);
	public static final DeferredItem<Item> IRON_GEAR = REGISTRY.register("iron_gear", IronGearItem::new);
	public static final DeferredItem<Item> LAPIS_GEAR = REGISTRY.register("lapis_gear", LapisGearItem::new);
	public static final DeferredItem<Item> REDSTONE_GEAR = REGISTRY.register("redstone_gear", RedstoneGearItem::new);
	public static final DeferredItem<Item> GOLD_GEAR = REGISTRY.register("gold_gear", GoldGearItem::new);
	public static final DeferredItem<Item> QUARTZ_GEAR = REGISTRY.register("quartz_gear", QuartzGearItem::new);
	public static final DeferredItem<Item> OBSIDIAN_GEAR = REGISTRY.register("obsidian_gear", ObsidianGearItem::new);
	public static final DeferredItem<Item> DIAMOND_GEAR = REGISTRY.register("diamond_gear", DiamondGearItem::new);
	public static final DeferredItem<Item> EMERALD_GEAR = REGISTRY.register("emerald_gear", EmeraldGearItem::new);
	public static final DeferredItem<Item> NETHERITE_GEAR = REGISTRY.register("netherite_gear", NetheriteGearItem::new);
	/**
	 * Four bone-meal grades, each its own class; their behaviour lives in those classes, not in
	 * this register.
	 */
	public static final DeferredItem<Item> ENRICHED_BONE_MEAL = REGISTRY.register("enriched_bone_meal",
			EnrichedBoneMealItem::new);
	public static final DeferredItem<Item> GOLDEN_BONE_MEAL = REGISTRY.register("golden_bone_meal",
			GoldenBoneMealItem::new);
	public static final DeferredItem<Item> DIAMOND_BONE_MEAL = REGISTRY.register("diamond_bone_meal",
			DiamondBoneMealItem::new);
	public static final DeferredItem<Item> EMERALD_BONE_MEAL = REGISTRY.register("emerald_bone_meal",
			EmeraldBoneMealItem::new);
	public static final DeferredItem<Item> HARVEST_BOOSTER = REGISTRY.register("harvest_booster",
			HarvestBoosterItem::new);
	public static final DeferredItem<Item> CROP_CLOCK = REGISTRY.register("crop_clock", CropClockItem::new);
	/**
	 * The remaining entries are standalone items up to the end of the field list; each id must
	 * stay unique against every path above, including the block-derived ones.
	 */
	public static final DeferredItem<Item> ASTRALITE_SHARD = REGISTRY.register("astralite_shard",
			AstraliteShardItem::new);
	public static final DeferredItem<Item> GRAVITY_CORE = REGISTRY.register("gravity_core", GravityCoreItem::new);
	public static final DeferredItem<Item> GRAVITY_COIL = REGISTRY.register("gravity_coil", GravityCoilItem::new);
	public static final DeferredItem<Item> ASTRAL_FEATHER = REGISTRY.register("astral_feather", AstralFeatherItem::new);
	public static final DeferredItem<Item> LUNARIS_CRYSTAL = REGISTRY.register("lunaris_crystal",
			LunarisCrystalItem::new);
	public static final DeferredItem<Item> NEUTRIX_CORE = REGISTRY.register("neutrix_core", NeutrixCoreItem::new);
	public static final DeferredItem<Item> NOXITE_SHARD = REGISTRY.register("noxite_shard", NoxiteShardItem::new);
	public static final DeferredItem<Item> CHRONITE_PRISM = REGISTRY.register("chronite_prism", ChronitePrismItem::new);
	public static final DeferredItem<Item> MYSTANITE_FRAGMENT = REGISTRY.register("mystanite_fragment",
			MystaniteFragmentItem::new);
	public static final DeferredItem<Item> MILLENNIUM_CRYSTAL = REGISTRY.register("millennium_crystal",
			MillenniumCrystalItem::new);
	public static final DeferredItem<Item> ECLIPSYNE_CORE = REGISTRY.register("eclipsyne_core", EclipsyneCoreItem::new);
	/**
	 * Last queued entry; any new field added after it still registers, as long as it is declared
	 * below REGISTRY.
	 */
	public static final DeferredItem<Item> GRAVITY_CRYSTAL = REGISTRY.register("gravity_crystal",
			GravityCrystalItem::new);

	/**
	 * Shorthand for a block item with default properties. It creates a fresh Properties per call,
	 * so no two block items end up sharing one settings object.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return block(block, new Item.Properties());
	}

	/**
	 * The id path is read from the block holder right away, which works at class load because a
	 * deferred holder knows its id before its value exists. The block itself is read only inside
	 * the lambda: calling block.get() here would fail, since blocks are not registered when this
	 * class initializes. Only the path is reused and the namespace comes from REGISTRY, so a block
	 * holder "alrono:guard_lamp" yields item "alrono:guard_lamp", and a block from any other
	 * namespace would still land under "alrono".
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// The supplier runs once, during item registration, and the BlockItem it builds keeps the
		// captured properties; the same Properties object must not be passed to another call.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}
}
