/*
 * Sends the shop state from server to client as one packet. A fixed header of six flags, the
 * balance text and the commission is always written. The catalogue follows only when open or
 * reload is true, and write and read test the same two flags, so the reader knows whether
 * catalogue bytes come next. When the catalogue is skipped, the decoded payload carries an empty
 * category list, whatever list the sender held.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Server → client: the shop state. Flags, permissions, balance and commission always travel;
 * the full catalogue, including each item's tax flag, is only sent when {@code open} or
 * {@code reload} is set.
 */
public record ShopSyncPayload(boolean open, boolean stand, boolean tiendita, boolean reload,
                              boolean canAdd, boolean canRemove, String balance, double commission,
                              List<Entry> categories) implements CustomPacketPayload {

    /** A catalogue category with its id. */
    public record Entry(ResourceLocation id, ShopCategory category) {}

    public static final Type<ShopSyncPayload> TYPE = new Type<>(UMA.id("shop_sync"));

    /**
     * Encodes a category's icon by its entry in the item registry rather than as a full stack.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM =
            ByteBufCodecs.registry(Registries.ITEM);

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopSyncPayload> STREAM_CODEC =
            StreamCodec.of(ShopSyncPayload::write, ShopSyncPayload::read);

    /**
     * With open and reload both false, writing stops after the commission, so a non-empty
     * categories list is silently left out.
     */
    private static void write(RegistryFriendlyByteBuf buf, ShopSyncPayload p) {
        buf.writeBoolean(p.open);
        buf.writeBoolean(p.stand);
        buf.writeBoolean(p.tiendita);
        buf.writeBoolean(p.reload);
        buf.writeBoolean(p.canAdd);
        buf.writeBoolean(p.canRemove);
        buf.writeUtf(p.balance);
        buf.writeDouble(p.commission);
        // This condition must stay in step with the check in read; if only one side changes, the
        // client would misread the following bytes.
        if (!p.reload && !p.open) return;
        buf.writeVarInt(p.categories.size());
        for (Entry e : p.categories) {
            buf.writeResourceLocation(e.id);
            ShopCategory c = e.category;
            buf.writeUtf(c.name());
            ITEM.encode(buf, c.icon());
            buf.writeVarInt(c.order());
            // The item count comes before the items so read can size its list and loop the right
            // number of times.
            buf.writeVarInt(c.items().size());
            for (ShopItem it : c.items()) {
                // The stack codec carries the whole stack, count included, and needs the
                // registry-aware buffer this codec is typed on.
                ItemStack.STREAM_CODEC.encode(buf, it.stack());
                buf.writeDouble(it.buy());
                buf.writeDouble(it.sell());
                buf.writeBoolean(it.taxed());
            }
        }
    }

    /**
     * Reads the fields in exactly the order write produced them.
     */
    private static ShopSyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        boolean stand = buf.readBoolean();
        boolean tiendita = buf.readBoolean();
        boolean reload = buf.readBoolean();
        boolean canAdd = buf.readBoolean();
        boolean canRemove = buf.readBoolean();
        String balance = buf.readUtf();
        double commission = buf.readDouble();
        // Stays empty when no catalogue was sent. The flags, not the list's size, tell an unsent
        // catalogue from an empty one.
        List<Entry> cats = new ArrayList<>();
        if (reload || open) {
            int nCat = buf.readVarInt();
            for (int c = 0; c < nCat; c++) {
                ResourceLocation id = buf.readResourceLocation();
                String catName = buf.readUtf();
                Item icon = ITEM.decode(buf);
                int order = buf.readVarInt();
                int n = buf.readVarInt();
                List<ShopItem> items = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
                    // The stack is decoded first, then buy, sell and the tax flag, evaluated left
                    // to right to match write.
                    items.add(new ShopItem(stack, buf.readDouble(), buf.readDouble(), buf.readBoolean()));
                }
                cats.add(new Entry(id, new ShopCategory(catName, icon, order, items)));
            }
        }
        return new ShopSyncPayload(open, stand, tiendita, reload,
                canAdd, canRemove, balance, commission, cats);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
