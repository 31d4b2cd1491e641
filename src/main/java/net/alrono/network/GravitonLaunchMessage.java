/*
 * Defines an empty client-to-server message that asks the server to launch the sending player's
 * held target through GravitonHandler. Registration on the mod bus binds its id and codec to
 * handle, which defers the launch to the main game thread.
 */
package net.alrono.network;

import net.alrono.item.GravitonHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "alrono", bus = EventBusSubscriber.Bus.MOD)
public record GravitonLaunchMessage() implements CustomPacketPayload {

    /**
     * Both sides must register this id for the payload to be routed to handle.
     */
    public static final CustomPacketPayload.Type<GravitonLaunchMessage> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("alrono", "graviton_launch"));

    /**
     * The message has no fields, so the unit codec writes no bytes and always decodes to this one
     * instance.
     */
    public static final StreamCodec<FriendlyByteBuf, GravitonLaunchMessage> STREAM_CODEC = StreamCodec.unit(
            new GravitonLaunchMessage()
    );

    @Override
    public CustomPacketPayload.Type<GravitonLaunchMessage> type() {
        return TYPE;
    }

    public static void handle(final GravitonLaunchMessage message, final IPayloadContext context) {
        // Moves the launch off the network thread onto the main game thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Ensures the launch only runs against a server-side level.
            if (player != null && !player.level().isClientSide()) {
                GravitonHandler.launchHeldTarget(player);
            }
        });
    }

    @SubscribeEvent
    public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("alrono");
        // Registered for client-to-server traffic only.
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                (payload, context) -> handle(payload, context));
    }
}
