/*
 * Keeps each team's rent as a paid-until tick in overworld saved data and lets a member extend it
 * by one period. payNow reads the claim count from FTB Chunks, charges the player through
 * ShopService, and moves the team's paid-until forward only after a successful charge. The other
 * public methods read that state against the overworld's game time. All times are overworld game
 * ticks, with a day of 24000.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Rent of FTB Chunks claims: a team pays for its claimed chunks one period ({@code rent.period_days}) at a time,
 * from the paying member's money. Each team's paid time is kept as saved data, in game ticks of the overworld.
 */
public final class RentService {
    /** What one claimed chunk costs for one period, in cents (10 Mangos). */
    private static final BigInteger PRICE_PER_CHUNK = BigInteger.valueOf(1_000);
    /** Ticks in a Minecraft day. */
    private static final long DAY = 24_000L;

    /** How a payment went. */
    public enum PayResult { PAID, AHEAD, NO_CHUNKS, NO_FUNDS }

    private RentService() {
    }

    /**
     * The player pays the next period for their team now. Refused while more than one period is still paid,
     * without claims, or when the player can't pay the price of the team's claims.
     */
    public static PayResult payNow(MinecraftServer server, Team team, ServerPlayer player) {
        // A team with no claims is refused before anything is charged.
        int count = claimCount(team);
        if (count == 0) {
            return PayResult.NO_CHUNKS;
        }
        long now = now(server);
        State state = State.get(server);
        // This is 0 for a team that never paid, so such a team counts as overdue from the start.
        long paidUntil = state.paidUntil(team.getId());
        // The rent screen offers paying with at most one period left, so no more is ever paid ahead.
        if (paidUntil - now > period()) {
            return PayResult.AHEAD;
        }
        // Charging comes before the state change, so a failed charge leaves the paid time
        // untouched.
        if (!ShopService.charge(player, price(count))) {
            return PayResult.NO_FUNDS;
        }
        // Paid on time the period follows the paid one; once overdue it starts now.
        state.set(team.getId(), Math.max(paidUntil, now) + period());
        return PayResult.PAID;
    }

    /** The rent of that many claimed chunks for one period, in cents. */
    public static BigInteger price(int claims) {
        // For example, 3 claims cost 3000 cents per period.
        return PRICE_PER_CHUNK.multiply(BigInteger.valueOf(claims));
    }

    /** How many chunks the team claimed with FTB Chunks. */
    public static int claimCount(Team team) {
        // Creates the team's FTB Chunks data if it had none, then counts its claimed chunks.
        return FTBChunksAPI.api().getManager().getOrCreateData(team).getClaimedChunks().size();
    }

    /** The game time the team's rent is paid until; 0 when it never paid. */
    public static long paidUntil(Team team) {
        // Takes the server from ServerLifecycleHooks rather than as an argument.
        return State.get(ServerLifecycleHooks.getCurrentServer()).paidUntil(team.getId());
    }

    /** The game time the team's paid time ran out, or 0 while it is paid (or never paid). */
    public static long overdueSince(Team team) {
        long paidUntil = paidUntil(team);
        // The stored end is returned once the current time has reached it.
        return paidUntil > 0 && now(ServerLifecycleHooks.getCurrentServer()) >= paidUntil ? paidUntil : 0L;
    }

    /** The game time rent is counted in: the overworld's. */
    public static long now(MinecraftServer server) {
        return server.overworld().getGameTime();
    }

    /** Ticks in a day. */
    public static long dayLength() {
        return DAY;
    }

    /** Ticks one payment covers. */
    public static long period() {
        // For example, a 7-day setting gives 7 * 24000 = 168000 ticks.
        return UMAConfig.COMMON.rentPeriodDays.get() * DAY;
    }

    /** A span of ticks as players read it: "7 days 12 hours". */
    public static Component duration(long ticks) {
        // For example, 180000 ticks give 7 days and 12 hours: 180000 / 24000 = 7, and the 12000
        // left, times 24 over 24000, is 12.
        return Component.translatable("message.ultimatemodadditions.rent_duration", ticks / DAY, ticks % DAY * 24 / DAY);
    }

    /** Each team's paid time, kept on the overworld. */
    private static final class State extends SavedData {
        private static final String NAME = "ultimatemodadditions_rent";

        private final Map<UUID, Long> paidUntil = new HashMap<>();

        static State get(MinecraftServer server) {
            // Loads the state from the overworld's data storage under NAME, or creates an empty
            // one the first time; no data fixer is given.
            return server.overworld().getDataStorage().computeIfAbsent(new Factory<>(State::new, State::load, null), NAME);
        }

        private static State load(CompoundTag tag, HolderLookup.Provider registries) {
            State state = new State();
            ListTag teams = tag.getList("teams", Tag.TAG_COMPOUND);
            for (int i = 0; i < teams.size(); i++) {
                CompoundTag entry = teams.getCompound(i);
                // A team listed twice keeps the later entry.
                state.paidUntil.put(NbtUtils.loadUUID(entry.get("team")), entry.getLong("paid_until"));
            }
            return state;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag teams = new ListTag();
            // One compound per team, holding its UUID and its paid-until tick.
            paidUntil.forEach((team, until) -> {
                CompoundTag entry = new CompoundTag();
                entry.put("team", NbtUtils.createUUID(team));
                entry.putLong("paid_until", until);
                teams.add(entry);
            });
            tag.put("teams", teams);
            return tag;
        }

        long paidUntil(UUID team) {
            return paidUntil.getOrDefault(team, 0L);
        }

        void set(UUID team, long until) {
            paidUntil.put(team, until);
            // Marking the state dirty is what gets the change written at the next save.
            setDirty();
        }
    }
}
