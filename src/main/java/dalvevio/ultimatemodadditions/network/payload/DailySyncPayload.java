/*
 * Encodes the daily-reward screen state for the client and defines the wire form of a reward
 * entry, which DailyConfigPayload reuses. An entry is written as money, then an item count with
 * each item's registry id and count, then a command count and each command. The payload itself is
 * the open flag, the streak and the claims, each claim carrying its period, readiness, remaining
 * seconds and entry. read mirrors write field for field, so a change to one must be made to the
 * other in the same place.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.Item;

/**
 * Server → client: the player's daily rewards for the daily screen: their streak of days claimed, and per
 * period whether it can be claimed, the seconds left until it can, and what it gives.
 */
public record DailySyncPayload(boolean open, int streak, List<Claim> claims) implements CustomPacketPayload {

    /** One period's claim: {@code remaining} is 0 when it is ready. */
    public record Claim(DailyReward.Period period, boolean ready, long remaining, DailyReward.Entry reward) {}

    public static final Type<DailySyncPayload> TYPE = new Type<>(UMA.id("daily_sync"));

    /**
     * Items travel as registry references through the registry-aware buffer, which is why every
     * codec here is typed on RegistryFriendlyByteBuf.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM = ByteBufCodecs.registry(Registries.ITEM);

    /** A reward entry: money, then each item as its registry id and count, then the commands. */
    public static final StreamCodec<RegistryFriendlyByteBuf, DailyReward.Entry> ENTRY =
            StreamCodec.of(DailySyncPayload::writeEntry, DailySyncPayload::readEntry);

    public static final StreamCodec<RegistryFriendlyByteBuf, DailySyncPayload> STREAM_CODEC =
            StreamCodec.of(DailySyncPayload::write, DailySyncPayload::read);

    private static void writeEntry(RegistryFriendlyByteBuf buf, DailyReward.Entry entry) {
        // Money goes as a variable-length long, so small amounts take few bytes.
        buf.writeVarLong(entry.money());
        // Each list is preceded by its size so readEntry knows how many elements follow; an empty
        // list costs a single zero.
        buf.writeVarInt(entry.items().size());
        for (JobDefinition.RewardItem item : entry.items()) {
            // Each item is followed by its count, and readEntry reads them back in the same order.
            ITEM.encode(buf, item.item());
            buf.writeVarInt(item.count());
        }
        buf.writeVarInt(entry.commands().size());
        // Each command is one UTF string, written in list order.
        entry.commands().forEach(buf::writeUtf);
    }

    private static DailyReward.Entry readEntry(RegistryFriendlyByteBuf buf) {
        long money = buf.readVarLong();
        int n = buf.readVarInt();
        List<JobDefinition.RewardItem> items = new ArrayList<>(n);
        // The item is decoded before its count because arguments evaluate left to right, which
        // matches the order in writeEntry.
        for (int i = 0; i < n; i++) items.add(new JobDefinition.RewardItem(ITEM.decode(buf), buf.readVarInt()));
        int c = buf.readVarInt();
        List<String> commands = new ArrayList<>(c);
        // Commands come back in the order they were written.
        for (int i = 0; i < c; i++) commands.add(buf.readUtf());
        return new DailyReward.Entry(money, items, commands);
    }

    private static void write(RegistryFriendlyByteBuf buf, DailySyncPayload p) {
        buf.writeBoolean(p.open);
        buf.writeVarInt(p.streak);
        buf.writeVarInt(p.claims.size());
        for (Claim claim : p.claims) {
            buf.writeEnum(claim.period);
            buf.writeBoolean(claim.ready);
            buf.writeVarLong(claim.remaining);
            ENTRY.encode(buf, claim.reward);
        }
    }

    private static DailySyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        int streak = buf.readVarInt();
        int n = buf.readVarInt();
        List<Claim> claims = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            claims.add(new Claim(buf.readEnum(DailyReward.Period.class), buf.readBoolean(), buf.readVarLong(),
                    ENTRY.decode(buf)));
        return new DailySyncPayload(open, streak, claims);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
