/*
 * Turns the server's list of item bans into a single custom packet and back. write and read are
 * bound into STREAM_CODEC, and type() reports TYPE so the payload is matched to that codec. Each
 * entry is written as item, modes, disabled flag and message, and read must consume them in
 * exactly that order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client: the list of item bans, sent as a single payload.
 */
public record BanSyncPayload(List<Entry> entries) implements CustomPacketPayload {

    /** One ban: item, modes bitmask, disabled flag and message. */
    public record Entry(ResourceLocation item, int modes, boolean disabled, String message) {}

    /**
     * Id under which this payload and its codec are registered and recognised.
     */
    public static final Type<BanSyncPayload> TYPE = new Type<>(UMA.id("ban_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BanSyncPayload> STREAM_CODEC =
            StreamCodec.of(BanSyncPayload::write, BanSyncPayload::read);

    /**
     * Writes the entry count first so read knows how many entries follow, then each entry's four
     * fields. The message uses the buffer's default string length limit.
     */
    private static void write(RegistryFriendlyByteBuf buf, BanSyncPayload p) {
        buf.writeVarInt(p.entries.size());
        for (Entry entry : p.entries) {
            buf.writeResourceLocation(entry.item);
            buf.writeVarInt(entry.modes);
            buf.writeBoolean(entry.disabled);
            buf.writeUtf(entry.message);
        }
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads line up with write's field
     * order. A count of zero yields an empty list.
     */
    private static BanSyncPayload read(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            entries.add(new Entry(buf.readResourceLocation(), buf.readVarInt(), buf.readBoolean(), buf.readUtf()));
        return new BanSyncPayload(entries);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
