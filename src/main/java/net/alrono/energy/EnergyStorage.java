/*
 * Connects the mod's energy items and blocks to NeoForge's energy capability and shows stored
 * energy on the client. On the mod bus, the item capability wraps a stack in a CustomEnergyStorage
 * sized per item. The block capability hands out the block entity itself, with solar panels
 * reachable only from below or with no side. A game-bus tooltip handler removes hammer durability
 * lines and any line containing "Armazenamento:", then appends an energy line for the four machine
 * block items. A client-only decorator draws a matching bar. The machine capacities, 80300000 and
 * 27500000, are written out separately in the capability, the tooltip and the decorator, so all
 * three must change together.
 */
package net.alrono.energy;

import net.alrono.block.entity.CultivatorBlockEntity;
import net.alrono.block.entity.PluckorBlockEntity;
import net.alrono.block.entity.VandakBlockEntity;
import net.alrono.block.entity.VitalityNodeBlockEntity;
import net.alrono.init.AlronoModBlockEntities;
import net.alrono.init.AlronoModBlocks;
import net.alrono.init.AlronoModItems;
import net.alrono.item.BaseCapacitorItem;
import net.alrono.item.EclipseWandItem;
import net.alrono.item.ElementalBootsItem;
import net.alrono.item.GravitonItem;
import net.alrono.item.PhantomCapeItem;
import net.alrono.item.SkyRiderItem;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * With the MOD bus, this class receives the capability registration event; the nested classes
 * choose their own buses.
 */
@EventBusSubscriber(modid = "alrono", bus = EventBusSubscriber.Bus.MOD)
public class EnergyStorage {

    @SubscribeEvent
    public static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        // The provider is only asked about the items listed after it, and it tests them in order.
        // For example, a Vandak item stack falls through every earlier check and gets 80,300,000
        // capacity with 1,000,000 for both rate arguments.
        event.registerItem(
                Capabilities.EnergyStorage.ITEM,
                (stack, ctx) -> {
                    Item item = stack.getItem();
                    // Any BaseCapacitorItem takes its capacity and transfer rate from its own item
                    // class, and passes the same rate as both rate arguments.
                    if (item instanceof BaseCapacitorItem capacitor) {
                        return new CustomEnergyStorage(
                                stack,
                                capacitor.getCapacity(),
                                capacitor.getMaxTransfer(),
                                capacitor.getMaxTransfer()
                        );
                    }
                    if (stack.is(AlronoModItems.GRAVITON.get())) {
                        // Each of the five energy gear items takes its capacity from its class's
                        // MAX_ENERGY constant and a fixed 10000 for both rate arguments.
                        return new CustomEnergyStorage(stack, GravitonItem.MAX_ENERGY, 10000, 10000);
                    }
                    if (stack.is(AlronoModItems.SKY_RIDER.get())) {
                        return new CustomEnergyStorage(stack, SkyRiderItem.MAX_ENERGY, 10000, 10000);
                    }
                    if (stack.is(AlronoModItems.PHANTOM_CAPE.get())) {
                        return new CustomEnergyStorage(stack, PhantomCapeItem.MAX_ENERGY, 10000, 10000);
                    }
                    if (stack.is(AlronoModItems.ECLIPSE_WAND.get())) {
                        return new CustomEnergyStorage(stack, EclipseWandItem.MAX_ENERGY, 10000, 10000);
                    }
                    if (stack.is(AlronoModItems.ELEMENTAL_BOOTS.get())) {
                        return new CustomEnergyStorage(stack, ElementalBootsItem.MAX_ENERGY, 10000, 10000);
                    }
                    // These block item capacities must match the figures in the tooltip handler
                    // and the decorator below, or the bar and text will disagree with the real
                    // storage.
                    if (stack.is(AlronoModBlocks.VANDAK.get().asItem())) {
                        return new CustomEnergyStorage(stack, 80300000, 1000000, 1000000);
                    }
                    if (stack.is(AlronoModBlocks.VITALITY_NODE.get().asItem())) {
                        return new CustomEnergyStorage(stack, 80300000, 1000000, 1000000);
                    }
                    if (stack.is(AlronoModBlocks.CULTIVATOR.get().asItem())) {
                        return new CustomEnergyStorage(stack, 27500000, 1000000, 1000000);
                    }
                    if (stack.is(AlronoModBlocks.PLUCKOR.get().asItem())) {
                        return new CustomEnergyStorage(stack, 27500000, 1000000, 1000000);
                    }
                    // si no aplica, no tiene capability
                    return null;
                },
                AlronoModItems.ADVANCED_CAPACITOR.get(),
                AlronoModItems.ELITE_CAPACITOR.get(),
                AlronoModItems.EXTREME_CAPACITOR.get(),
                AlronoModItems.ULTIMATE_CAPACITOR.get(),
                AlronoModItems.QUANTUM_CAPACITOR.get(),
                AlronoModItems.GRAVITON.get(),
                AlronoModItems.SKY_RIDER.get(),
                AlronoModItems.PHANTOM_CAPE.get(),
                AlronoModItems.ECLIPSE_WAND.get(),
                AlronoModItems.ELEMENTAL_BOOTS.get(),
                AlronoModBlocks.VANDAK.get().asItem(),
                AlronoModBlocks.VITALITY_NODE.get().asItem(),
                AlronoModBlocks.CULTIVATOR.get().asItem(),
                AlronoModBlocks.PLUCKOR.get().asItem()
        );
        // BLOCK ENTITIES: vandak, node, cultivator, pluckor, all solar panels (bottom only)
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.VANDAK.get(),
                (VandakBlockEntity be, Direction side) -> be
        );
        // As with Vandak, the side is ignored and the block entity is returned as the storage,
        // which only compiles because the entity type implements IEnergyStorage.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.VITALITY_NODE.get(),
                (VitalityNodeBlockEntity be, Direction side) -> be
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.CULTIVATOR.get(),
                (CultivatorBlockEntity be, Direction side) -> be
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.PLUCKOR.get(),
                (PluckorBlockEntity be, Direction side) -> be
        );
        // Solar panels: solo expuestos desde abajo (o sin lado)
        ICapabilityProvider<BlockEntity, Direction, IEnergyStorage> solarBottomOnly =
                (BlockEntity be, Direction side) -> {
                    // Only DOWN or a null (unsided) query gets through. A cable asking from UP or
                    // any horizontal face gets null and sees no storage.
                    if (side != Direction.DOWN && side != null) return null;
                    // IEnergyStorage solar panel desde la cara de abajo
                    return be instanceof IEnergyStorage storage ? storage : null;
                };

        // The same provider is shared by all eight panel types. Its instanceof check gives null
        // for a panel entity that does not implement IEnergyStorage, rather than throwing.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.ADVANCED_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.ELITE_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.EXTREME_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.ULTIMATE_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.QUANTUM_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.SUPREME_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.ATOMIC_SOLAR_PANEL.get(),
                solarBottomOnly
        );
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AlronoModBlockEntities.COSMIC_SOLAR_PANEL.get(),
                solarBottomOnly
        );

    }

    // Tooltips globales
    @EventBusSubscriber(modid = "alrono")
    public static class TooltipEvents {

        /**
         * TooltipEvents names no bus, so it listens on the game bus, where ItemTooltipEvent fires
         * every time a tooltip is built.
         */
        @SubscribeEvent
        public static void onItemTooltip(ItemTooltipEvent event) {
            ItemStack stack = event.getItemStack();
            // Quitar Durability de los martillos
            if (stack.is(AlronoModItems.IRON_HAMMER.get()) ||
                    stack.is(AlronoModItems.GOLD_HAMMER.get()) ||
                    stack.is(AlronoModItems.DIAMOND_HAMMER.get()) ||
                    stack.is(AlronoModItems.EMERALD_HAMMER.get())) {
                // The translation-key check catches the standard durability line. The text check
                // catches lines already resolved to English or Portuguese, and trim() lets leading
                // spaces still match.
                event.getToolTip().removeIf(component -> {
                    // 1. Elimina si es TranslatableContents y la key es "item.durability"
                    ComponentContents contents = component.getContents();
                    if (contents instanceof TranslatableContents translatable) {
                        if ("item.durability".equals(translatable.getKey())) {
                            return true;
                        }
                    }
                    // 2. Fallback: elimina si arranca con "Durability:" o "Durabilidade:"
                    String text = component.getString().trim();
                    return text.startsWith("Durability:") || text.startsWith("Durabilidade:");
                });
            }
            // Elimina líneas que contienen "Armazenamento:"
            event.getToolTip().removeIf(component -> component.getString().contains("Armazenamento:"));
            // Capacity stays 0 for every item except the four machines, and that 0 is what skips
            // the energy line.
            int capacity = 0;
            if (stack.is(AlronoModBlocks.VANDAK.get().asItem())
                    || stack.is(AlronoModBlocks.VITALITY_NODE.get().asItem())) {
                capacity = 80300000;
            } else if (stack.is(AlronoModBlocks.CULTIVATOR.get().asItem())
                    || stack.is(AlronoModBlocks.PLUCKOR.get().asItem())) {
                capacity = 27500000;
            }
            if (capacity > 0) {
                CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                // getInt yields 0 when the tag has no "Energy" key, so a stack without saved
                // energy shows 0 of its maximum. Reading from the copied tag leaves the stack
                // unchanged.
                int energy = customData.copyTag().getInt("Energy");
                String formattedEnergy = CustomEnergyStorage.formatEnergy(energy);
                String formattedMax = CustomEnergyStorage.formatEnergy(capacity);
                // The § codes colour the label aqua and the numbers white. Both numbers go through
                // the same formatEnergy, so they read alike.
                event.getToolTip().add(Component.literal("§bEnergy: §f" + formattedEnergy + " / " + formattedMax));
            }
        }
    }
    // Barra de energía para vandak, node, cultivator y pluckor
    @EventBusSubscriber(value = Dist.CLIENT, modid = "alrono", bus = EventBusSubscriber.Bus.MOD)
    public static class ClientDecoratorEvents {

        /**
         * Registered only on the client distribution and the mod bus, because item decorations are
         * a rendering concern.
         */
        @SubscribeEvent
        public static void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
            IItemDecorator decorator = (guiGraphics, font, stack, xOffset, yOffset) -> {
                int capacity = 0;
                if (stack.is(AlronoModBlocks.VANDAK.get().asItem())
                        || stack.is(AlronoModBlocks.VITALITY_NODE.get().asItem())) {
                    capacity = 80300000;
                } else if (stack.is(AlronoModBlocks.CULTIVATOR.get().asItem())
                        || stack.is(AlronoModBlocks.PLUCKOR.get().asItem())) {
                    capacity = 27500000;
                }
                // Items other than the four machines leave here without drawing anything.
                if (capacity <= 0) return false;
                CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                int energy = customData.copyTag().getInt("Energy");
                // The filled width scales energy to the 13-pixel bar. For example, 40,150,000 of
                // 80,300,000 gives 13 × 0.5 = 6.5, which rounds to 7 pixels, and an empty stack
                // gives 0.
                int barWidth = Math.round(13.0F * energy / capacity);
                int barX = xOffset + 2;
                // Offset 13 places the bar near the bottom of the 16-pixel slot, 2 pixels in from
                // the left.
                int barY = yOffset + 13;
                // The black fill is drawn first as a full-width background two rows tall. The cyan
                // fill then covers only the top row up to barWidth, so the unfilled part stays
                // black.
                guiGraphics.fill(RenderType.guiOverlay(), barX, barY, barX + 13, barY + 2, 0xFF000000);
                guiGraphics.fill(RenderType.guiOverlay(), barX, barY, barX + barWidth, barY + 1, 0xFF00E5FF);
                return false;
            };
            // Registrar para todos los ítems que quieras decorar
            event.register(AlronoModBlocks.VANDAK.get(), decorator);
            // The same decorator instance serves all four blocks, registered by their block, and
            // picks the capacity from the stack it is given.
            event.register(AlronoModBlocks.VITALITY_NODE.get(), decorator);
            event.register(AlronoModBlocks.CULTIVATOR.get(), decorator);
            event.register(AlronoModBlocks.PLUCKOR.get(), decorator);
        }
    }
}
