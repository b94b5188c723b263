/*
 * Draws random rewards from a single JSON config: one prize item, with a chance of drawing from a
 * rare list first, a batch of coin stacks, and a set of level-filtered manual drops. Every draw
 * uses the RandomSource passed in, and each item string is parsed through ItemSpec against the
 * given registries. Entries that fail to parse are skipped, and prize and manual picks also skip
 * items that BanService reports as banned.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvevio.ultimatemodadditions.ban.BanService;
import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class RewardTable {
    private final JsonObject config;
    private final HolderLookup.Provider registries;
    private final RandomSource random;

    public RewardTable(JsonObject config, HolderLookup.Provider registries, RandomSource random) {
        this.config = config;
        this.registries = registries;
        this.random = random;
    }

    public ItemStack prize() {
        List<String> excluded = JsonValues.strings(config, "excluded");
        ItemSpec result = null;
        List<String> rare = JsonValues.strings(config, "rare_items");
        // The rare pool is tried with probability rare_chance, 0.01 by default. If every rare
        // entry is excluded, banned or unparsable, pick returns null and the draw falls through to
        // the normal items list.
        if (!rare.isEmpty() && random.nextDouble() < JsonValues.decimal(config, "rare_chance", 0.01D)) {
            result = pick(rare, excluded);
        }
        if (result == null) {
            result = pick(JsonValues.strings(config, "items"), excluded);
        }
        // ItemStack.EMPTY stands for "no prize" when neither pool yields a usable item.
        return result == null ? ItemStack.EMPTY : result.stack();
    }

    public List<ItemStack> coins() {
        JsonObject coins = JsonValues.object(config, "coins");
        List<ItemSpec> pool = new ArrayList<>();
        for (String raw : JsonValues.strings(coins, "items")) {
            ItemSpec spec = ItemSpec.parse(raw, registries);
            if (spec != null) {
                pool.add(spec);
            }
        }
        if (pool.isEmpty()) {
            return List.of();
        }
        int min = JsonValues.integer(coins, "min", 1);
        int max = Math.max(min, JsonValues.integer(coins, "max", 5));
        // The count is inclusive: with min 1 and max 5, nextInt(5) returns 0 to 4, giving 1 to 5
        // coins. Clamping max up to min keeps the nextInt bound at 1 or more.
        int count = min + random.nextInt(max - min + 1);
        // Each coin is drawn on its own, and draws of an equal ItemSpec key are summed so that
        // each distinct coin yields one stack.
        Map<ItemSpec, Integer> counts = new HashMap<>();
        for (int index = 0; index < count; index++) {
            counts.merge(pool.get(random.nextInt(pool.size())), 1, Integer::sum);
        }
        List<ItemStack> result = new ArrayList<>();
        counts.forEach((spec, amount) -> result.add(spec.stack(amount)));
        return result;
    }

    public List<ItemStack> manual(int level) {
        List<ItemStack> result = new ArrayList<>();
        for (JsonObject drop : JsonValues.objects(config, "manual_drops")) {
            List<String> levels = JsonValues.strings(drop, "levels");
            // A level of 0 or less, or a drop with no levels list, matches every drop. Otherwise
            // the match is by string, so level 3 matches "3".
            if (level <= 0 || levels.isEmpty() || levels.contains(String.valueOf(level))) {
                // Because nextDouble is below 1.0, the default chance of 1.0 always passes.
                if (random.nextDouble() < JsonValues.decimal(drop, "chance", 1.0D)) {
                    ItemSpec spec = ItemSpec.parse(JsonValues.string(drop, "item", ""), registries);
                    if (spec != null && !BanService.banned(spec.item())) {
                        int min = JsonValues.integer(drop, "min", 1);
                        int max = Math.max(min, JsonValues.integer(drop, "max", min));
                        result.add(spec.stack(min + random.nextInt(max - min + 1)));
                    }
                }
            }
        }
        return result;
    }

    public boolean onlyManual() {
        return JsonValues.bool(config, "only_manual", false);
    }

    private ItemSpec pick(List<String> entries, List<String> excluded) {
        List<ItemSpec> specs = new ArrayList<>();
        for (String raw : entries) {
            ItemSpec spec = ItemSpec.parse(raw, registries);
            if (spec != null && !BanService.banned(spec.item())) {
                String id = BuiltInRegistries.ITEM.getKey(spec.item()).toString();
                // Exclusion compares the full registry key string, such as "minecraft:diamond", so
                // excluded entries must include the namespace.
                if (!excluded.contains(id)) {
                    specs.add(spec);
                }
            }
        }
        return specs.isEmpty() ? null : specs.get(random.nextInt(specs.size()));
    }
}
