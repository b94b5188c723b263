/*
 * Loads shop categories and exchange-stand trades from data packs and serves the last loaded set
 * to the rest of the mod. On each reload, prepare reads and decodes both folders on the reload
 * worker. apply then swaps the whole snapshot in at once and tells the shop code to drop anything
 * priced from the old data. Readers go through shop() and trades(), which always see a single
 * reload's data, because both maps travel in one record.
 */
package dalvevio.ultimatemodadditions.data;

import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.shop.ModShops;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * The mod's data pack contents, read again on every data reload: shop categories from
 * {@code data/<namespace>/uma/shop/} and trade offers from {@code data/<namespace>/uma/trades/}, each keyed
 * {@code <namespace>:<file>}.
 */
@EventBusSubscriber(modid = UMA.MODID)
public final class UMAData {

    private record Loaded(Map<ResourceLocation, ShopCategory> shop, Map<ResourceLocation, TradeOffer> trades) {}

    /**
     * Declared volatile so the snapshot published by apply is seen by other threads. It starts
     * empty, so lookups before the first reload find nothing rather than null.
     */
    private static volatile Loaded loaded = new Loaded(Map.of(), Map.of());

    private UMAData() {
    }

    /** The shop categories of the last reload. */
    public static Map<ResourceLocation, ShopCategory> shop() {
        return loaded.shop();
    }

    /** The trade offers of the last reload. */
    public static Map<ResourceLocation, TradeOffer> trades() {
        return loaded.trades();
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new SimplePreparableReloadListener<Loaded>() {
            @Override
            protected Loaded prepare(ResourceManager resources, ProfilerFiller profiler) {
                // Both folders are decoded here into the new snapshot, and nothing becomes visible
                // until apply runs.
                return new Loaded(read(resources, "uma/shop", ShopCategory.CODEC),
                        read(resources, "uma/trades", TradeOffer.CODEC));
            }

            @Override
            protected void apply(Loaded prepared, ResourceManager resources, ProfilerFiller profiler) {
                // The snapshot is replaced as one reference and never mutated, so a reader can't
                // mix shops from one reload with trades from another.
                loaded = prepared;
                // Zones and the vanilla fill are priced from the hand-listed categories.
                ModShops.invalidate();
            }
        });
    }

    /** Every file of the folder that decodes; one that doesn't is logged and left out. */
    private static <T> Map<ResourceLocation, T> read(ResourceManager resources, String folder, Codec<T> codec) {
        Map<ResourceLocation, T> values = new LinkedHashMap<>();
        // Every file ending in .json under the folder is listed, across all namespaces.
        resources.listResources(folder, file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            // Strips the folder and extension to form the id. For example,
            // mymod:uma/shop/tools.json becomes mymod:tools, and a subfolder stays in the id, as
            // mymod:a/b. The +1 drops the slash after the folder name.
            ResourceLocation id = file.withPath(path.substring(folder.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                // resultOrPartial logs every decode error and still keeps a partial value when the
                // codec offers one. When there is no value at all, nothing is stored for that id.
                codec.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader))
                        .resultOrPartial(error -> UMA.LOGGER.error("Skipping {} {}: {}", folder, id, error))
                        .ifPresent(value -> values.put(id, value));
            } catch (Exception e) {
                // Unreadable files and malformed JSON end up here; only that file is skipped, and
                // the rest of the folder still loads.
                UMA.LOGGER.error("Could not read {} {}", folder, id, e);
            }
        });
        // The map keeps insertion order, and the read-only view stops callers from changing the
        // shared data.
        return Collections.unmodifiableMap(values);
    }
}
