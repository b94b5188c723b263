// Stand-in for NeoForge: the registered payloads, and their delivery between the server and the in-process client.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                                IPayloadHandler<?> handler, boolean toClient) {
    }

    private static final Map<ResourceLocation, Registration> PAYLOADS = new HashMap<>();
    private static final Map<ServerPlayer, List<CustomPacketPayload>> SENT = new HashMap<>();
    /** The player whose game runs the in-process client, or null when no client is connected. */
    private static ServerPlayer client;
    private static Player localPlayer;
    private static Consumer<String> watcher = line -> {};

    /** The console shows each payload a player is sent, shortened. */
    public static void watch(Consumer<String> watcher) {
        NetworkRegistry.watcher = watcher;
    }

    private NetworkRegistry() {
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                         IPayloadHandler<?> handler, boolean toClient) {
        // A second registration of the same id throws, and the first stays in place.
        if (PAYLOADS.putIfAbsent(type.id(), new Registration(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    /** Connects the in-process client as this server player, seen locally as {@code local}; null disconnects. */
    public static void connect(ServerPlayer player, Player local) {
        client = player;
        localPlayer = local;
    }

    /** What the server sent a player, decoded, in order. */
    public static List<CustomPacketPayload> sent(ServerPlayer player) {
        return SENT.getOrDefault(player, List.of());
    }

    /** Encodes and decodes the payload through its codec, as the connection would. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T wire(T payload, Registration registration) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) registration.codec();
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
        codec.encode(out, payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
        in.readFrom(out.toBytes());
        T decoded = codec.decode(in);
        // Throws when decoding leaves bytes unread, so a codec whose write and read disagree fails
        // at the send.
        if (in.readableBytes() > 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + in.readableBytes() + " bytes unread");
        return decoded;
    }

    private static Registration registration(CustomPacketPayload payload, boolean toClient) {
        Registration registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to " + (toClient ? "the client" : "the server"));
        }
        return registration;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Registration registration = registration(payload, true);
        CustomPacketPayload decoded = wire(payload, registration);
        // Keeps each decoded payload per player, in send order, for sent to return; NeoForge keeps
        // no such record.
        SENT.computeIfAbsent(player, key -> new ArrayList<>()).add(decoded);
        String text = decoded.toString();
        watcher.accept("[payload to " + player.getGameProfileName() + "] " + (text.length() > 400 ? text.substring(0, 400) + "..." : text));
        // Runs the client handler at once on this thread, and only for the connected player;
        // payloads to others are just recorded.
        if (player == client) ((IPayloadHandler) registration.handler()).handle(decoded, context(localPlayer));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToServer(CustomPacketPayload payload) {
        if (client == null) throw new IllegalStateException("No client is connected");
        Registration registration = registration(payload, false);
        ((IPayloadHandler) registration.handler()).handle(wire(payload, registration), context(client));
    }

    private static IPayloadContext context(Player player) {
        return new IPayloadContext() {
            @Override
            public Player player() { return player; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                // The in-process client and server share the test's thread.
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        };
    }
}
