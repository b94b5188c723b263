/*
 * An empty client-to-server packet: receiving it is the whole message.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → server: the rent screen's "pay now"; it carries nothing, the team is the sender's. */
public record RentActionPayload() implements CustomPacketPayload {

    public static final Type<RentActionPayload> TYPE = new Type<>(UMA.id("rent_action"));

    /**
     * Writes no bytes and reads none. Each decode builds a new record with no components, so all
     * instances are equal.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RentActionPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> { }, buf -> new RentActionPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
