// Stand-in for NeoForge's PacketDistributor: hands a payload straight to the handler registered for it (one JVM, no network).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Encodes the payload with its codec, decodes it, and runs the server handler with the local player as sender. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("No server handler for payload " + payload.type().id());
        Player sender = Minecraft.getInstance().player;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StreamCodec codec = reg.codec();
        codec.encode(buf, payload);
        reg.handler().handle((CustomPacketPayload) codec.decode(buf), new IPayloadContext() {
            @Override public Player player() { return sender; }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) { task.run(); return CompletableFuture.completedFuture(null); }
        });
    }
}
