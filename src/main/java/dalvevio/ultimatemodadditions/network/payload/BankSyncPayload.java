/*
 * Carries the player's bank balance to the client as a single string field, encoded and decoded in
 * one step with no other fields.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: the player's own bank balance in cents, as decimal text like the shop's balance,
 * since a balance can outgrow a long.
 */
public record BankSyncPayload(String balance) implements CustomPacketPayload {
    public static final Type<BankSyncPayload> TYPE = new Type<>(UMA.id("bank_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BankSyncPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> buf.writeUtf(payload.balance), buf -> new BankSyncPayload(buf.readUtf()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
