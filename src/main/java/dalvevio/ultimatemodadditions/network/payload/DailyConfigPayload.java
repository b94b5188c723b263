/*
 * Sends the full daily-reward configuration to the client as a flag and a list of period and entry
 * pairs. write and read lay the fields out in the same order: the open flag, the count, then each
 * period as an enum ordinal followed by its entry. Both use DailySyncPayload.ENTRY, so a reward
 * entry has one wire format in both payloads, and both sides must share the same Period constant
 * order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.DailyReward;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: the configured daily rewards, for the screen of players who may configure them
 * ({@code uma.daily.configure}); {@code open} asks the client to open it.
 */
public record DailyConfigPayload(boolean open, List<Reward> rewards) implements CustomPacketPayload {

    /** A reward entry and the period it is given for. */
    public record Reward(DailyReward.Period period, DailyReward.Entry entry) {}

    public static final Type<DailyConfigPayload> TYPE = new Type<>(UMA.id("daily_config"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DailyConfigPayload> STREAM_CODEC =
            StreamCodec.of(DailyConfigPayload::write, DailyConfigPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, DailyConfigPayload p) {
        buf.writeBoolean(p.open);
        // The count goes first so read can size its list and know how many pairs follow; an empty
        // list writes just the zero.
        buf.writeVarInt(p.rewards.size());
        for (Reward reward : p.rewards) {
            buf.writeEnum(reward.period);
            DailySyncPayload.ENTRY.encode(buf, reward.entry);
        }
    }

    private static DailyConfigPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        int n = buf.readVarInt();
        List<Reward> rewards = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            rewards.add(new Reward(buf.readEnum(DailyReward.Period.class), DailySyncPayload.ENTRY.decode(buf)));
        return new DailyConfigPayload(open, rewards);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
