/*
 * Carries a snapshot of a team's rent state from the server to the client in one packet. The codec
 * pairs the private write and read methods, which must agree field for field. The record's
 * canonical constructor takes the values in exactly the order they come off the buffer.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: the rent state of the player's team, for the rent screen. Times are in ticks:
 * {@code paidRemaining} is 0 when never paid and negative once run out, {@code graceRemaining} is -1 while not
 * overdue; the price is in cents, as a decimal string.
 */
public record RentSyncPayload(boolean open, boolean hasTeam, String team, int claims, String price, int periodDays,
                              long paidRemaining, long graceRemaining, long dayLength, boolean canPayNow)
        implements CustomPacketPayload {

    public static final Type<RentSyncPayload> TYPE = new Type<>(UMA.id("rent_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RentSyncPayload> STREAM_CODEC =
            StreamCodec.of(RentSyncPayload::write, RentSyncPayload::read);

    /**
     * Booleans take one byte each, and counts and day length use variable-length encoding. The two
     * remaining times are fixed eight-byte longs, so negative values such as the -1 grace marker
     * cost no more than positive ones.
     */
    private static void write(RegistryFriendlyByteBuf buf, RentSyncPayload p) {
        // The field order here must match the argument order in read().
        buf.writeBoolean(p.open);
        buf.writeBoolean(p.hasTeam);
        buf.writeUtf(p.team);
        buf.writeVarInt(p.claims);
        buf.writeUtf(p.price);
        buf.writeVarInt(p.periodDays);
        buf.writeLong(p.paidRemaining);
        buf.writeLong(p.graceRemaining);
        buf.writeVarLong(p.dayLength);
        buf.writeBoolean(p.canPayNow);
    }

    private static RentSyncPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so each read fills the component declared at the
        // same position. Swapping two reads of the same type would still compile but would mix up
        // the fields.
        return new RentSyncPayload(buf.readBoolean(), buf.readBoolean(), buf.readUtf(), buf.readVarInt(),
                buf.readUtf(), buf.readVarInt(), buf.readLong(), buf.readLong(), buf.readVarLong(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
