package dalvevio.ultimatemodadditions.shop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Persistent demand counters for dynamic shop pricing, stored once in the
 * overworld's saved data.
 *
 * Each item keeps a buy count that drives the price curve: the more it is
 * bought, the higher the configured percentage on top of its price. The
 * count decays once per elapsed decay period (measured in real time), except
 * for items bought since the previous period. Once an item's count is back
 * at zero, its price sinks by an idle discount that grows with each period
 * since the item was last bought, up to a configured cap.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class ShopDemand extends SavedData {

    /**
     * This is the saved-data file name, so renaming it starts all counters over.
     */
    private static final String NAME = "ultimatemodadditions_shop_demand";

    /** One decay-hour in milliseconds of real time. */
    private static final long HOUR_MILLIS = 3_600_000L;
    /** Cap on periods applied per decay pass (bounds catch-up work). */
    private static final int MAX_PERIODS = 400;
    /** Ceiling on a single item's count. */
    private static final int MAX_COUNT = 1_000_000;
    /** How often the scheduler runs (ticks); catch-up is elapsed-time based. */
    private static final int CHECK_TICKS = 1200; // 1 minute

    /** Mutable counter record for one item. */
    private static final class Entry {
        /** Buy count, capped at {@link #MAX_COUNT}; drives the price curve. */
        private int count;
        /** {@link #period} at which this item was last bought (or fully decayed);
         *  keys the idle discount. */
        private long lastBuy;
        /** A buy has landed since the last decay step; that step skips decaying it. */
        private boolean bought;
    }

    /**
     * Parsed count-to-percent curve, built once per price read and passed in.
     * {@link #percent(int)} is a floor lookup.
     */
    public static final class Curve {
        private final TreeMap<Integer, Double> steps = new TreeMap<>();

        /**
         * A floor lookup, so counts below the lowest step price at 0%. With steps {10:5, 50:20}, a
         * count of 30 gives 5% and a count of 9 gives 0%.
         */
        double percent(int count) {
            Map.Entry<Integer, Double> step = steps.floorEntry(count);
            return step == null ? 0 : step.getValue();
        }
    }

    /** Item id to counters. */
    private final Map<String, Entry> entries = new HashMap<>();
    /** The current decay period (advances once per applied decay period). */
    private long period;
    /** Real time (ms) up to which decay has been applied. */
    private long lastDecay;

    /** Parse the configured "count:percent" curve entries; bad entries are logged and skipped. */
    public static Curve curve() {
        Curve curve = new Curve();
        for (String entry : UMAConfig.COMMON.demandTiers.get()) {
            // Without a colon this is -1, and substring(0, -1) throws a RuntimeException, so the
            // entry is logged and skipped. A repeated start count replaces the earlier percent.
            int colon = entry.indexOf(':');
            try {
                int from = Integer.parseInt(entry.substring(0, colon).trim());
                double percent = Double.parseDouble(entry.substring(colon + 1).trim());
                curve.steps.put(from, percent);
            } catch (RuntimeException e) {
                UMA.LOGGER.error("Bad shop demand step {}", entry);
            }
        }
        return curve;
    }

    private static String key(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    public static ShopDemand get(MinecraftServer server) {
        // The data lives on the overworld, so every dimension shares one set of counters. It loads
        // the stored data or starts empty.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(ShopDemand::new, ShopDemand::load, null), NAME);
    }

    private static ShopDemand load(CompoundTag tag, HolderLookup.Provider registries) {
        ShopDemand demand = new ShopDemand();
        // Missing keys read as 0, and a lastDecay of 0 makes the next decay pass only anchor the
        // clock.
        demand.period = tag.getLong("period");
        demand.lastDecay = tag.getLong("last");
        ListTag list = tag.getList("items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag row = list.getCompound(i);
            Entry entry = new Entry();
            entry.count = row.getInt("count");
            entry.lastBuy = row.getLong("last_buy");
            entry.bought = row.getBoolean("bought");
            demand.entries.put(row.getString("id"), entry);
        }
        return demand;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("period", period);
        tag.putLong("last", lastDecay);
        ListTag list = new ListTag();
        entries.forEach((id, e) -> {
            CompoundTag row = new CompoundTag();
            row.putString("id", id);
            row.putInt("count", e.count);
            row.putLong("last_buy", e.lastBuy);
            row.putBoolean("bought", e.bought);
            list.add(row);
        });
        tag.put("items", list);
        return tag;
    }

    /**
     * Price multiplier for an item: {@code 1 + percent(count) / 100}. While the
     * count is positive that is the result; at zero count the price sinks by
     * {@link UMAConfig.Common#demandIdleDiscount}% per period since the last
     * buy, up to {@link UMAConfig.Common#demandIdleDiscountMax}%.
     */
    public double multiplier(Curve curve, Item item) {
        Entry entry = entries.get(key(item));
        int count = entry == null ? 0 : entry.count;
        double mult = 1.0 + curve.percent(count) / 100.0;
        if (count > 0) return mult;
        // An item never bought counts as last bought at period 0. With period 12, lastBuy 10, 2%
        // per period and a 15% cap, the idle time is 2 and the price is multiplied by 0.96.
        long idle = period - (entry == null ? 0 : entry.lastBuy);
        double discount = Math.min(UMAConfig.COMMON.demandIdleDiscountMax.get(),
                idle * UMAConfig.COMMON.demandIdleDiscount.get());
        // Clamped at 0 so a discount over 100% gives a free price rather than a negative one.
        return mult * Math.max(0, 1.0 - discount / 100.0);
    }

    /** Register a buy of {@code units} of {@code item}: raise its count, reset
     *  its idle clock and flag it as bought. Returns true when the multiplier
     *  actually changed, so callers only republish when a price moved. */
    public boolean record(Item item, int units) {
        // The curve is parsed once so the before and after multipliers use the same steps.
        Curve curve = curve();
        double before = multiplier(curve, item);
        Entry entry = entries.computeIfAbsent(key(item), k -> new Entry());
        // Always at least 1, so a zero or negative unit count still counts as one buy.
        int n = UMAConfig.COMMON.demandCountUnits.get() ? Math.max(1, units) : 1;
        entry.count = Math.min(MAX_COUNT, entry.count + n);
        entry.lastBuy = period;
        entry.bought = true;
        setDirty();
        // The tolerance keeps floating-point noise from reporting a change.
        return Math.abs(multiplier(curve, item) - before) > 1e-9;
    }

    /**
     * Apply every whole decay period elapsed between {@link #lastDecay} and
     * {@code now}. The anchor advances in whole-period steps so a partial
     * interval carries over to the next check. At most {@link #MAX_PERIODS}
     * periods are applied per pass.
     * @return whether any period was applied.
     */
    private boolean decay(long now) {
        if (lastDecay == 0) {
            lastDecay = now;
            setDirty();
            return false; // first observation only anchors the clock
        }
        // Clamped to at least one hour so a zero or negative setting cannot divide by zero.
        long span = Math.max(1, UMAConfig.COMMON.demandDecayHours.get()) * HOUR_MILLIS;
        // With a 2-hour span and 5 hours elapsed, due is 2, the anchor moves 4 hours and 1 hour
        // carries over.
        long due = (now - lastDecay) / span;
        if (due <= 0) return false;
        lastDecay += due * span; // carry the remainder to the next check
        int percent = UMAConfig.COMMON.demandCountDecay.get();
        // The anchor already moved by every due period, so periods beyond MAX_PERIODS are dropped,
        // not deferred. Neither counts nor the idle clock catch up past 400.
        for (long i = 0; i < Math.min(due, MAX_PERIODS); i++) tick(percent);
        setDirty();
        return true;
    }

    /** One decay period: advance the clock and reduce every item's count by
     *  {@code countDecay} percent (rounded up, at least one). */
    private void tick(int countDecay) {
        period++;
        for (Entry entry : entries.values()) {
            // A bought item skips exactly one period's decay; the flag is cleared so the next
            // period decays it.
            if (entry.bought) { entry.bought = false; continue; } // bought this period: hold
            if (entry.count <= 0) continue;
            // This is the percent rounded up, with at least 1. A count of 10 at 25% loses 3 and
            // drops to 7. Even at 0% the count drops by 1 per period.
            entry.count = Math.max(0, entry.count
                    - Math.max(1, (entry.count * countDecay + 99) / 100));
            // The idle discount starts from zero when the count first reaches 0, not from the last
            // buy.
            if (entry.count == 0) entry.lastBuy = period; // fully decayed: restart idle clock
        }
    }

    /**
     * Periodic decay check. When a pass applied any period, all shops are
     * refreshed so the changed prices reach them.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs only every 1200 server ticks. Decay follows wall-clock time, so skipped or slow
        // ticks are caught up.
        if (server.getTickCount() % CHECK_TICKS != 0) return;
        if (!UMAConfig.COMMON.demandEnabled.get()) return;
        if (get(server).decay(System.currentTimeMillis())) {
            ShopService.refreshAll(server);
        }
    }

}
