/*
 * Creates the mod's block entity types in a deferred register under the "alrono" namespace, and
 * gives three of them item handler capabilities. Each public holder comes from the private
 * register helper, which waits until the registry event runs before building its type, so the
 * linked block holder from AlronoModBlocks can be resolved by then. The eight solar panel types
 * share one block entity class and differ only in the tier passed to its constructor.
 * getSolarPanelType turns a tier back into its type, and registerCapabilities reads the collector,
 * cultivator and pluckor holders once registration is done.
 */
package net.alrono.init;

import net.alrono.block.SolarPanelTier;
import net.alrono.block.entity.CollectorBlockEntity;
import net.alrono.block.entity.CultivatorBlockEntity;
import net.alrono.block.entity.GuardLampBlockEntity;
import net.alrono.block.entity.PluckorBlockEntity;
import net.alrono.block.entity.SecretBlockEntity;
import net.alrono.block.entity.SolarPanelBlockEntity;
import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod bus subscription is what delivers RegisterCapabilitiesEvent to the static handler below;
 * without it no item handler capability from this class would be registered.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class AlronoModBlockEntities {

   /**
    * Static fields initialise in textual order, so this register must stay above every holder:
    * each register call below uses it, and moving it lower would leave it null when they run.
    */
   public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "alrono");
   /**
    * Each holder links its type to the block holder itself rather than to an id, so the secret
    * block's type can use the id "secret_block" while its block is registered as "secretblock".
    */
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CollectorBlockEntity>> COLLECTOR = register("collector", AlronoModBlocks.COLLECTOR, CollectorBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CultivatorBlockEntity>> CULTIVATOR = register("cultivator", AlronoModBlocks.CULTIVATOR, CultivatorBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PluckorBlockEntity>> PLUCKOR = register("pluckor", AlronoModBlocks.PLUCKOR, PluckorBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SecretBlockEntity>> SECRET_BLOCK = register("secret_block", AlronoModBlocks.SECRETBLOCK, SecretBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VandakBlockEntity>> VANDAK = register("vandak", AlronoModBlocks.VANDAK, VandakBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VitalityNodeBlockEntity>> VITALITY_NODE = register("vitality_node", AlronoModBlocks.VITALITY_NODE, VitalityNodeBlockEntity::new);
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GuardLampBlockEntity>> GUARD_LAMP = register("guard_lamp", AlronoModBlocks.GUARD_LAMP, GuardLampBlockEntity::new);
   
   // 8 SOLAR PANEL BLOCKENTITIES
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> ADVANCED_SOLAR_PANEL = register("advanced_solar_panel", AlronoModBlocks.ADVANCED_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.ADVANCED));
   /**
    * Each solar lambda captures a fixed tier, so an entity made for elite_solar_panel is always
    * built with SolarPanelTier.ELITE even though all eight types share one class.
    */
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> ELITE_SOLAR_PANEL = register("elite_solar_panel", AlronoModBlocks.ELITE_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.ELITE));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> EXTREME_SOLAR_PANEL = register("extreme_solar_panel", AlronoModBlocks.EXTREME_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.EXTREME));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> ULTIMATE_SOLAR_PANEL = register("ultimate_solar_panel", AlronoModBlocks.ULTIMATE_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.ULTIMATE));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> QUANTUM_SOLAR_PANEL = register("quantum_solar_panel", AlronoModBlocks.QUANTUM_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.QUANTUM));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> SUPREME_SOLAR_PANEL = register("supreme_solar_panel", AlronoModBlocks.SUPREME_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.SUPREME));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> ATOMIC_SOLAR_PANEL = register("atomic_solar_panel", AlronoModBlocks.ATOMIC_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.ATOMIC));
   public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolarPanelBlockEntity>> COSMIC_SOLAR_PANEL = register("cosmic_solar_panel", AlronoModBlocks.COSMIC_SOLAR_PANEL, (pos, state) -> new SolarPanelBlockEntity(pos, state, SolarPanelTier.COSMIC));

   /**
    * Returns the type by calling get on the matching holder, so it is only usable after the block
    * entity registry has been filled.
    */
   public static BlockEntityType<SolarPanelBlockEntity> getSolarPanelType(SolarPanelTier tier) {
      // The switch expression has no default, so the compiler requires a case for every
      // SolarPanelTier constant and will reject the build until a new tier is added here.
      return switch (tier) {
         case ADVANCED -> ADVANCED_SOLAR_PANEL.get();
         case ELITE -> ELITE_SOLAR_PANEL.get();
         case EXTREME -> EXTREME_SOLAR_PANEL.get();
         case ULTIMATE -> ULTIMATE_SOLAR_PANEL.get();
         case QUANTUM -> QUANTUM_SOLAR_PANEL.get();
         case SUPREME -> SUPREME_SOLAR_PANEL.get();
         case ATOMIC -> ATOMIC_SOLAR_PANEL.get();
         case COSMIC -> COSMIC_SOLAR_PANEL.get();
      };
   }

   // Register a block entity type 'T' with the given identifier string and block.
   
   private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
      // block.get() sits inside the supplier so the block is looked up when the registry builds
      // this type, not during class initialisation when blocks are not yet registered; build
      // receives null because no data fixer type is supplied.
      return REGISTRY.register(registryname, () -> BlockEntityType.Builder.of(supplier, block.get()).build(null));
   }

   /**
    * Only the collector, cultivator and pluckor get an item handler here, so the other block
    * entities expose no item capability through this method.
    */
   @SubscribeEvent
   public static void registerCapabilities(RegisterCapabilitiesEvent event) {
      // The cast requires the block entity class to implement WorldlyContainer; SidedInvWrapper
      // then limits insertion and extraction on each side to the slots and rules that container
      // reports for that side.
      event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AlronoModBlockEntities.COLLECTOR.get(), (blockEntity, side) -> new SidedInvWrapper((WorldlyContainer) blockEntity, side));
      event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AlronoModBlockEntities.CULTIVATOR.get(), (blockEntity, side) -> new SidedInvWrapper((WorldlyContainer) blockEntity, side));
      event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AlronoModBlockEntities.PLUCKOR.get(), (blockEntity, side) -> new SidedInvWrapper((WorldlyContainer) blockEntity, side));
   }
   
}
