package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: a shop action. One record serves trading and editing without a payload per
 * action. Fields that do not apply to the action carry default values.
 */
public record ShopActionPayload(Action action, ResourceLocation category, int index, int amount,
                                String text, double buy, double sell) implements CustomPacketPayload {

    public enum Action {
        /**
         * writeEnum sends the ordinal, so reordering or inserting constants changes what an
         * already-written value means. Only append.
         */
        BUY, SELL, ADD_ITEM, EDIT_PRICE, REMOVE_ITEM, ADD_CATEGORY, REMOVE_CATEGORY
    }

    public static final Type<ShopActionPayload> TYPE = new Type<>(UMA.id("shop_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopActionPayload> STREAM_CODEC =
            StreamCodec.of(ShopActionPayload::write, ShopActionPayload::read);

    /** Placeholder category for actions without one, so the codec always has one to write. */
    private static final ResourceLocation NONE = ResourceLocation.withDefaultNamespace("none");

    /** Buy or sell: needs a category, an index and an amount; the prices do not apply. */
    public static ShopActionPayload trade(Action action, ResourceLocation category, int index, int amount) {
        // The category is written as given, unlike edit(), so a trade needs a non-null category.
        // Text stays empty and prices zero.
        return new ShopActionPayload(action, category, index, amount, "", 0.0, 0.0);
    }

    /** Admin edit action: builds the record with defaults in the fields it does not use. */
    public static ShopActionPayload edit(Action action, ResourceLocation category, int index,
                                         String text, double buy, double sell) {
        // A null category becomes NONE because writeResourceLocation needs a value. Amount is
        // fixed at 1 for edits.
        return new ShopActionPayload(action, category == null ? NONE : category, index, 1,
                text, buy, sell);
    }

    private static void write(RegistryFriendlyByteBuf buf, ShopActionPayload a) {
        // The field order here must match the argument order in read().
        buf.writeEnum(a.action);
        buf.writeResourceLocation(a.category);
        buf.writeVarInt(a.index);
        buf.writeVarInt(a.amount);
        // Text longer than 64 characters fails to encode, so callers must keep it within that.
        // read() uses the same limit.
        buf.writeUtf(a.text, 64);
        buf.writeDouble(a.buy);
        buf.writeDouble(a.sell);
    }

    private static ShopActionPayload read(RegistryFriendlyByteBuf buf) {
        return new ShopActionPayload(buf.readEnum(Action.class), buf.readResourceLocation(),
                buf.readVarInt(), buf.readVarInt(), buf.readUtf(64), buf.readDouble(), buf.readDouble());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
