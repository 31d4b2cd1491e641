/*
 * Declares the mod's blocks in one deferred block register under the "alrono" namespace, each
 * entry pairing an id with a supplier that builds the block only when the block registry event
 * runs. Most machines have their own block class, the five power bank tiers use a separate class
 * each, and the eight solar panels share SolarPanelBlock with a tier argument.
 * AlronoModBlockEntities passes several of these holders, such as COLLECTOR and the solar panels,
 * into its block entity types, linking them by holder rather than by id.
 */
package net.alrono.init;

import net.alrono.block.AdvancedPowerBankBlock;
import net.alrono.block.CollectorBlock;
import net.alrono.block.CultivatorBlock;
import net.alrono.block.DeconstructorBlock;
import net.alrono.block.DisenchantingBlock;
import net.alrono.block.ElitePowerBankBlock;
import net.alrono.block.EnchantBoostBlock;
import net.alrono.block.ExtremePowerBankBlock;
import net.alrono.block.GuardLampBlock;
import net.alrono.block.PluckorBlock;
import net.alrono.block.QuantumPowerBankBlock;
import net.alrono.block.RecyclaimBlock;
import net.alrono.block.SecretblockBlock;
import net.alrono.block.SolarPanelBlock;
import net.alrono.block.SolarPanelTier;
import net.alrono.block.UltimatePowerBankBlock;
import net.alrono.block.VandakBlock;
import net.alrono.block.VitalityNodeBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static holders; nothing is built until the register is attached and the registry
 * event calls each supplier, and a holder has no block to return before that point.
 */
public class AlronoModBlocks {
	/**
	 * createBlocks gives a block-specific register whose holders are DeferredBlock, which the
	 * block entity helper accepts as a plain Block holder.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("alrono");
	
	// The disenchanting block
		   public static final DeferredBlock<Block> DISENCHANTING = REGISTRY.register("disenchanting", DisenchantingBlock::new);
		// The recyclaim block
		   public static final DeferredBlock<Block> RECYCLAIM = REGISTRY.register("recyclaim", RecyclaimBlock::new);
		// The enchant boost block
		   public static final DeferredBlock<Block> ENCHANT_BOOST = REGISTRY.register("enchant_boost", EnchantBoostBlock::new);
		// The deconstructor block
		   public static final DeferredBlock<Block> DECONSTRUCTOR = REGISTRY.register("deconstructor", DeconstructorBlock::new);
		// The collector block
		   public static final DeferredBlock<Block> COLLECTOR = REGISTRY.register("collector", CollectorBlock::new);
		// The vandak block
		   public static final DeferredBlock<Block> VANDAK = REGISTRY.register("vandak", VandakBlock::new);
		// The guard lamp block
		   public static final DeferredBlock<Block> GUARD_LAMP = REGISTRY.register("guard_lamp", GuardLampBlock::new);
		// The cultivator block
		   public static final DeferredBlock<Block> CULTIVATOR = REGISTRY.register("cultivator", CultivatorBlock::new);
		// The pluckor block
		   public static final DeferredBlock<Block> PLUCKOR = REGISTRY.register("pluckor", PluckorBlock::new);
		// The vitality node block
		   public static final DeferredBlock<Block> VITALITY_NODE = REGISTRY.register("vitality_node", VitalityNodeBlock::new);
		// The secretblock block
		   public static final DeferredBlock<Block> SECRETBLOCK = REGISTRY.register("secretblock", SecretblockBlock::new);
		// The power bank blocks
		   public static final DeferredBlock<Block> ADVANCED_POWER_BANK = REGISTRY.register("advanced_power_bank", AdvancedPowerBankBlock::new);
		   /**
		    * Unlike the solar panels, each power bank tier is registered from a no-argument
		    * constructor reference to its own block class, so tier differences live in those
		    * classes rather than in an argument here.
		    */
		   public static final DeferredBlock<Block> ELITE_POWER_BANK = REGISTRY.register("elite_power_bank", ElitePowerBankBlock::new);
		   public static final DeferredBlock<Block> EXTREME_POWER_BANK = REGISTRY.register("extreme_power_bank", ExtremePowerBankBlock::new);
		   public static final DeferredBlock<Block> ULTIMATE_POWER_BANK = REGISTRY.register("ultimate_power_bank", UltimatePowerBankBlock::new);
		   public static final DeferredBlock<Block> QUANTUM_POWER_BANK = REGISTRY.register("quantum_power_bank", QuantumPowerBankBlock::new);
		// The 8 solar panel blocks
		   public static final DeferredBlock<Block> ADVANCED_SOLAR_PANEL = REGISTRY.register("advanced_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ADVANCED));
		   /**
		    * Each tier lambda builds a new SolarPanelBlock when its supplier is called, and the
		    * tier passed here matches the one given to the paired block entity; for ELITE, both
		    * this entry and ELITE_SOLAR_PANEL in AlronoModBlockEntities pass SolarPanelTier.ELITE.
		    */
		   public static final DeferredBlock<Block> ELITE_SOLAR_PANEL = REGISTRY.register("elite_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ELITE));
		   public static final DeferredBlock<Block> EXTREME_SOLAR_PANEL = REGISTRY.register("extreme_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.EXTREME));
		   public static final DeferredBlock<Block> ULTIMATE_SOLAR_PANEL = REGISTRY.register("ultimate_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ULTIMATE));
		   public static final DeferredBlock<Block> QUANTUM_SOLAR_PANEL = REGISTRY.register("quantum_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.QUANTUM));
		   public static final DeferredBlock<Block> SUPREME_SOLAR_PANEL = REGISTRY.register("supreme_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.SUPREME));
		   public static final DeferredBlock<Block> ATOMIC_SOLAR_PANEL = REGISTRY.register("atomic_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.ATOMIC));
		   /**
		    * There is one block per SolarPanelTier constant. A new tier needs a block here, a type
		    * in AlronoModBlockEntities and a case in getSolarPanelType.
		    */
		   public static final DeferredBlock<Block> COSMIC_SOLAR_PANEL = REGISTRY.register("cosmic_solar_panel", () -> new SolarPanelBlock(SolarPanelTier.COSMIC));
	
}
