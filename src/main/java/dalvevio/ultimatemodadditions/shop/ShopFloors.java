package dalvevio.ultimatemodadditions.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.currency.CashItem;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Price floors and adjustments for shop items, built from {@link ShopPrices}:
 * <ul>
 *   <li>{@link ShopPrices#OP_ITEMS} - items (or "#tags") that count as OP and
 *       never price below {@link ShopPrices#OP_START}.</li>
 *   <li>{@link ShopPrices#FIXED} - hard set prices that win over everything;
 *       spawn eggs are fixed-priced by their mob's category.</li>
 *   <li>{@link ShopPrices#STARTS} / {@link ShopPrices#DEFAULT_START} - a
 *       category's start price; the category is shifted so its cheapest item
 *       lands there.</li>
 * </ul>
 */
final class ShopFloors {

    /** The boss-mob entity type tag ({@code c:bosses}). */
    private static final TagKey<EntityType<?>> BOSSES =
            TagKey.create(Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath("c", "bosses"));

    /** Vanilla boss entities by id, for when they are not in {@code c:bosses}. */
    private static final Set<String> BOSS_IDS = Set.of(
            "minecraft:wither", "minecraft:ender_dragon",
            "minecraft:warden", "minecraft:elder_guardian");

    /**
     * These are the OP ids and tags, then the fixed prices by id and by tag.
     */
    private final Set<ResourceLocation> ids = new HashSet<>();
    private final List<TagKey<Item>> tags = new ArrayList<>();
    private final Map<ResourceLocation, Double> fixedById = new HashMap<>();
    /**
     * Keeps the order in which FIXED iterates, and the first matching tag wins.
     */
    private final Map<TagKey<Item>, Double> fixedByTag = new LinkedHashMap<>();

    private ShopFloors() {
        for (String rule : ShopPrices.OP_ITEMS) {
            boolean tag = rule.startsWith("#");
            ResourceLocation id =
                    ResourceLocation.tryParse(tag ? rule.substring(1) : rule);
            // Rules that don't parse as a resource location are skipped without a log.
            if (id == null) continue;
            if (tag) tags.add(TagKey.create(Registries.ITEM, id));
            else ids.add(id);
        }
        // FIXED: literal id -> map, "#ns:path" -> an ordered tag map.
        ShopPrices.FIXED.forEach((key, price) -> {
            boolean tag = key.startsWith("#");
            ResourceLocation id =
                    ResourceLocation.tryParse(tag ? key.substring(1) : key);
            if (id == null) return;
            if (tag) fixedByTag.put(TagKey.create(Registries.ITEM, id), price);
            else fixedById.put(id, price);
        });
    }

    /**
     * A new instance is made on each call, so the tables are rebuilt from ShopPrices every time.
     */
    static ShopFloors current() { return new ShopFloors(); }

    /**
     * A spawn egg's price: bosses (by {@code c:bosses} tag or id) cost the most
     * fixed rate; otherwise the price depends on the mob's category, with
     * non-vanilla MISC mobs priced as uncategorized.
     */
    static double eggPrice(SpawnEggItem egg) {
        EntityType<?> type = egg.getType(new ItemStack(egg));
        if (type.is(BOSSES)
                || BOSS_IDS.contains(BuiltInRegistries.ENTITY_TYPE
                        .getKey(type).toString())) {
            return ShopPrices.EGG_BOSS;
        }
        // True only for entity ids in the minecraft namespace.
        boolean vanilla = "minecraft".equals(BuiltInRegistries.ENTITY_TYPE
                .getKey(type).getNamespace());
        return switch (type.getCategory()) {
            case MONSTER -> ShopPrices.EGG_MONSTER;
            case CREATURE, AXOLOTLS -> ShopPrices.EGG_ANIMAL;
            case MISC -> vanilla
                    ? ShopPrices.EGG_PASSIVE
                    : ShopPrices.EGG_UNCATEGORIZED;
            default -> ShopPrices.EGG_PASSIVE;
        };
    }

    /** The fixed price for this stack - spawn eggs first, then the id, then
     *  the fixed tags in order - or {@code null} when it isn't fixed-priced. */
    private Double fixed(ItemStack stack) {
        // Spawn eggs always return here, so FIXED ids and tags never apply to them.
        if (stack.getItem() instanceof SpawnEggItem egg) return eggPrice(egg);
        Double byId = fixedById.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (byId != null) return byId;
        for (var tier : fixedByTag.entrySet())
            if (stack.is(tier.getKey())) return tier.getValue();
        return null;
    }

    /** True when the item matches an {@link ShopPrices#OP_ITEMS} id or tag. */
    private boolean listed(ItemStack stack) {
        if (ids.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return true;
        for (TagKey<Item> tag : tags) if (stack.is(tag)) return true;
        return false;
    }

    /**
     * The per-category shift that lifts the category's cheapest priced item
     * (cash and fixed-priced items excluded, buy price scaled by
     * {@code buyScale}) up to the category's start price. Never negative;
     * zero when the category has no such item.
     */
    double shift(String categoryId, ShopCategory category, double buyScale) {
        double start = ShopPrices.STARTS.getOrDefault(categoryId, ShopPrices.DEFAULT_START);
        double cheapest = Double.MAX_VALUE;
        for (ShopItem item : category.items()) {
            // Cash, free items and fixed-priced items can't set the category's cheapest price.
            if (item.stack().getItem() instanceof CashItem) continue;
            if (item.buy() <= 0) continue;
            if (fixed(item.stack()) != null) continue;
            cheapest = Math.min(cheapest, item.buy() * buyScale);
        }
        // With a start of 12,700 and a cheapest of 200, the shift is 12,500. A category whose
        // cheapest is already above its start gets 0.
        return cheapest == Double.MAX_VALUE ? 0 : Math.max(0, start - cheapest);
    }

    /**
     * The final per-item price: free stays free, fixed prices win, otherwise
     * the category shift is added and OP items are raised to at least
     * {@link ShopPrices#OP_START}.
     */
    double apply(ItemStack stack, double price, double shift) {
        // Zero or negative prices are returned unchanged, with no shift or OP floor.
        if (price <= 0) return price;          // free
        Double fixed = fixed(stack);
        if (fixed != null) return fixed;

        double lifted = price + shift;

        // OP: listed explicitly, or expensive enough on its own.
        boolean op = listed(stack)
                || price >= ShopPrices.OP_AUTO_FROM;
        // A price of 60,000 with a 5,000 shift becomes 65,000, then is raised to 100,000.
        return op ? Math.max(lifted, ShopPrices.OP_START) : lifted;
    }
}
