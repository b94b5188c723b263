/*
 * Assembles the server-side shop catalogue and carries out the actions players send from the shop
 * screen. merged() rebuilds the whole category map on every call, layering data pack categories,
 * mod shop items, trade offers, cached spawn eggs and whole mod shops, then scaling prices, and
 * finally applying admin edits and hidden ids; categories() sorts that map for sending. handle()
 * dispatches each action payload. Buys and sells look up the offer by category id and list index
 * in a freshly merged map, so the client's index must match the current ordering. Admin actions
 * write whole categories into ShopEdits and report whether categories must be resent, and money
 * moves as BigInteger cents through the bank or the inventory depending on config.
 */
package dalvevio.ultimatemodadditions.shop;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.CashItem;
import dalvevio.ultimatemodadditions.currency.ExchangeLogic;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.data.ItemStackKey;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.TradeOffer;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;
import dalvevio.ultimatemodadditions.registry.UMATags;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Static-only; the eggs cache is the only mutable state it holds.
 */
public final class ShopService {

    /**
     * Category paths that get a translation key even when ShopLayout.IDS does not list them.
     */
    private static final Set<String> TRANSLATED = Set.of("bags", "general");

    /**
     * Shop prices are doubles in whole units; cents() multiplies by this, so a price of 2.5
     * becomes 250 cents.
     */
    private static final BigDecimal CENTS_PER_MANGO = BigDecimal.valueOf(100);

    private ShopService() {}

    /**
     * Builds the full shop: data pack categories, mod shops, trades, spawn eggs,
     * scaled prices and finally the admin edits.
     */
    public static Map<ResourceLocation, ShopCategory> merged(MinecraftServer server) {
        // Works on a copy, so the later put and remove calls never touch the map UMAData.shop()
        // returns.
        Map<ResourceLocation, ShopCategory> merged = new LinkedHashMap<>(UMAData.shop());

        // Mod shop items are appended to a category that already exists; otherwise a new category
        // is only made for this mod's namespace with a ShopLayout definition and at least one
        // item.
        ModShops.fill(server).forEach((id, items) -> {
            ShopCategory base = merged.get(id);
            if (base != null) {
                List<ShopItem> combined = new ArrayList<>(base.items());
                combined.addAll(items);
                merged.put(id, new ShopCategory(base.name(), base.icon(), base.order(), combined));
            } else {
                ShopLayout.Def layout = ShopLayout.def(id.getPath());
                // Returning here skips just this entry of the forEach, dropping its items.
                if (layout == null || !"ultimatemodadditions".equals(id.getNamespace())
                        || items.isEmpty()) return;
                Item icon = BuiltInRegistries.ITEM
                        .get(ResourceLocation.parse(layout.icon()));
                merged.put(id, new ShopCategory(categoryName(id), icon,
                        layout.order(), new ArrayList<>(items)));
            }
        });

        // Order matters: trades come before spawn eggs, so putIfAbsent keeps any trade-built
        // category of the same id; whole mod shops then overwrite earlier categories with the same
        // id.
        addTrades(merged);
        addSpawnEggs(merged);
        merged.putAll(ModShops.get(server));
        // Removed before scaling, so no prices are scaled for a section that is not shown.
        if (!UMAConfig.COMMON.shopCoinsSection.get()) merged.remove(UMA.id("coins"));
        // Scaling runs before edits are applied, so admin-edited categories keep their prices
        // exactly as stored.
        scalePrices(merged, server);

        ShopEdits edits = ShopEdits.get(server);
        // Custom categories skip scalePrices, which would otherwise zero their sell prices when
        // selling is off, so they are zeroed here instead.
        merged.putAll(UMAConfig.COMMON.shopSellEnabled.get()
                ? edits.custom() : withoutSelling(edits.custom()));
        // Hidden ids are removed last, so hiding wins over every earlier source, edits included.
        edits.hidden().forEach(merged::remove);
        return merged;
    }

    /** Spawn egg offers, built once on first use and then reused. */
    private static volatile List<ShopItem> eggs;

    /**
     * With the option off, nothing is added and the cache is not built.
     */
    private static void addSpawnEggs(Map<ResourceLocation, ShopCategory> merged) {
        if (!UMAConfig.COMMON.shopSpawnEggs.get()) return;
        List<ShopItem> items = eggs;
        if (items == null) {
            List<Map.Entry<ResourceLocation, SpawnEggItem>> found = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (item instanceof SpawnEggItem egg
                        && !new ItemStack(item).is(UMATags.NOT_PURCHASABLE)) {
                    found.add(Map.entry(BuiltInRegistries.ITEM.getKey(item), egg));
                }
            }
            // Cheapest eggs by ShopFloors.eggPrice come first; ties fall back to the registry id
            // string, giving a stable order.
            found.sort(Comparator
                    .<Map.Entry<ResourceLocation, SpawnEggItem>>comparingDouble(s ->
                            ShopFloors.eggPrice(s.getValue()))
                    .thenComparing(s -> s.getKey().toString()));
            items = new ArrayList<>();
            // Each egg gets a base buy price of 1 and no sell price, and scalePrices later passes
            // that price through the floors.
            for (var egg : found) items.add(new ShopItem(new ItemStack(egg.getValue()), 1, 0, true));
            eggs = items;
        }

        // Without a layout definition the eggs stay cached but no category is shown.
        ShopLayout.Def layout = ShopLayout.def("spawn_eggs");
        if (layout == null || items.isEmpty()) return;

        ResourceLocation id = UMA.id("spawn_eggs");
        merged.putIfAbsent(id, new ShopCategory(categoryName(id),
                BuiltInRegistries.ITEM.get(ResourceLocation.parse(layout.icon())),
                layout.order(), items));
    }

    /** Copies the categories with every sell price set to zero. */
    private static Map<ResourceLocation, ShopCategory> withoutSelling(Map<ResourceLocation, ShopCategory> custom) {
        // Builds new lists and categories; the taxed flag and the buy price carry over unchanged.
        Map<ResourceLocation, ShopCategory> buyOnly = new LinkedHashMap<>();
        custom.forEach((id, category) -> {
            List<ShopItem> bought = new ArrayList<>(category.items().size());
            for (ShopItem item : category.items())
                bought.add(new ShopItem(item.stack(), item.buy(), 0, item.taxed()));
            buyOnly.put(id, new ShopCategory(category.name(), category.icon(),
                    category.order(), bought));
        });
        return buyOnly;
    }

    /** Applies inflation, sell multiplier, price floors and demand to every non-cash item. */
    private static void scalePrices(Map<ResourceLocation, ShopCategory> merged, MinecraftServer server) {
        // Worked example: 10% inflation gives factor 1.1. A sell multiplier of 0.5 with inflation
        // on sell gives sellScale 0.55, so an item priced buy 20, sell 8 gets sell 4.4 and a
        // pre-floor buy of 22.
        boolean sellOn = UMAConfig.COMMON.shopSellEnabled.get();
        boolean demandOn = UMAConfig.COMMON.demandEnabled.get();
        // Demand data and the curve are fetched once per call; when demand is off they stay null
        // and every multiplier is 1.
        ShopDemand demand = demandOn ? ShopDemand.get(server) : null;
        ShopDemand.Curve curve = demandOn ? ShopDemand.curve() : null;
        double factor = 1 + UMAConfig.COMMON.shopInflationPercent.get() / 100.0;
        double buyScale = factor;
        double sellScale = UMAConfig.COMMON.shopSellMultiplier.get()
                * (UMAConfig.COMMON.shopInflationOnSell.get() ? factor : 1);
        double fixedSell = UMAConfig.COMMON.shopSellPrice.get();
        ShopFloors floors = ShopFloors.current();
        merged.replaceAll((id, category) -> {
            List<ShopItem> scaled = new ArrayList<>(category.items().size());
            // One shift per category, computed from the category and the buy scale, then fed to
            // every item's floor.
            double shift = floors.shift(id.getPath(), category, buyScale);
            for (ShopItem item : category.items()) {
                // Cash items keep their listed prices, untouched by inflation, floors or demand.
                if (item.stack().getItem() instanceof CashItem) {
                    scaled.add(item);
                    continue;
                }
                // With selling off, the sell price is 0. A positive shopSellPrice replaces only
                // sell prices that were already above zero, so items that were never sellable stay
                // at 0.
                double sell = !sellOn ? 0
                        : fixedSell > 0 && item.sell() > 0 ? fixedSell : item.sell() * sellScale;
                double mul = demand == null ? 1 : demand.multiplier(curve, item.stack().getItem());
                // Floors apply to the inflated price; demand multiplies on top.
                double buy = floors.apply(item.stack(), item.buy() * buyScale, shift);
                scaled.add(new ShopItem(item.stack(), buy * mul, sell, item.taxed()));
            }
            return new ShopCategory(category.name(), category.icon(), category.order(), scaled);
        });
    }

    /** Adds enabled, purchasable trade offers with a plain price to their shop category. */
    private static void addTrades(Map<ResourceLocation, ShopCategory> merged) {
        // Offers are grouped by category first, so each category is rebuilt only once below.
        Map<ResourceLocation, List<ShopItem>> byCategory = new LinkedHashMap<>();
        for (TradeOffer trade : UMAData.trades().values()) {
            // Skips offers that are disabled, not purchasable, need items as payment, or have no
            // positive price.
            if (!trade.enabled() || !ExchangeLogic.purchasable(trade)
                    || !trade.cost().isEmpty() || trade.price() <= 0) continue;
            ItemStack result = trade.result().asStack();
            if (result.isEmpty()) continue;
            // The trade's category string is lowercased into an id under this mod's namespace, for
            // example "Tools" becomes ultimatemodadditions:tools.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                    "ultimatemodadditions", trade.category().toLowerCase(Locale.ROOT));
            // Priced per single item: a trade of 10 for 4 results lists one item at 2.5, with no
            // sell price and taxed.
            byCategory.computeIfAbsent(id, c -> new ArrayList<>()).add(new ShopItem(
                    result.copyWithCount(1), (double) trade.price() / result.getCount(), 0, true));
        }
        byCategory.forEach((id, offers) -> {
            ShopCategory base = merged.get(id);
            // A new category takes its icon from the first offer and the fixed order 50.
            if (base == null) {
                merged.put(id, new ShopCategory(categoryName(id),
                        offers.get(0).stack().getItem(), 50, offers));
                return;
            }
            List<ShopItem> combined = new ArrayList<>(base.items());
            for (ShopItem offer : offers) {
                // An offer replaces any item with the same stack key, including an earlier offer
                // for the same item in this batch.
                combined.removeIf(e -> ItemStackKey.same(e.stack(), offer.stack()));
                combined.add(offer);
            }
            merged.put(id, new ShopCategory(base.name(), base.icon(), base.order(), combined));
        });
    }

    /** Built-in categories get a translation key, others a capitalised name from their path. */
    private static String categoryName(ResourceLocation id) {
        String path = id.getPath();
        // Paths like this yield keys such as shop.ultimatemodadditions.category.general.
        if (TRANSLATED.contains(path) || ShopLayout.IDS.contains(path))
            return "shop.ultimatemodadditions.category." + path;
        // Other paths become readable: "rare_gems" turns into "Rare gems". A path that is empty
        // after trimming is returned unchanged.
        String name = path.replace('_', ' ').trim();
        return name.isEmpty() ? path
                : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Rebuilds the full merge, then sorts by each category's order and breaks ties by the id
     * string.
     */
    public static List<Map.Entry<ResourceLocation, ShopCategory>> categories(MinecraftServer server) {
        List<Map.Entry<ResourceLocation, ShopCategory>> list =
                new ArrayList<>(merged(server).entrySet());
        list.sort(Comparator.comparingInt((Map.Entry<ResourceLocation, ShopCategory> e) -> e.getValue().order())
                .thenComparing(e -> e.getKey().toString()));
        return list;
    }

    /**
     * Cents held in the bank account when the bank is on, otherwise the money the player carries.
     */
    public static BigInteger balance(ServerPlayer player) {
        return UMAConfig.COMMON.bankEnabled.get()
                ? BankService.balance(player.server, player.getUUID())
                : Money.totalBig(player);
    }

    /** Takes the amount in cents from the bank or inventory; false if the player can't pay it. */
    public static boolean charge(ServerPlayer player, BigInteger amount) {
        // The inventory path clamps the amount with Wealth.clamp before taking it.
        if (!UMAConfig.COMMON.bankEnabled.get()) return Money.take(player, Wealth.clamp(amount));
        // The bank may hand back less than was asked for; any partial withdrawal is deposited
        // again, so a failed charge leaves the balance as it was.
        BigInteger withdrawn = BankService.withdraw(player.server, player.getUUID(), amount);
        if (withdrawn.compareTo(amount) >= 0) return true;
        BankService.deposit(player.server, player.getUUID(), withdrawn);
        return false;
    }

    /** Converts a price into whole cents, rounding down. */
    private static BigInteger cents(double price, int count, double factor) {
        return BigDecimal.valueOf(price).multiply(CENTS_PER_MANGO)
                .multiply(BigDecimal.valueOf(count)).multiply(BigDecimal.valueOf(factor))
                .setScale(0, RoundingMode.DOWN).toBigInteger();
    }

    /**
     * The flags are open, stand, tiendita and includeCategories, in the order send() takes them.
     */
    public static void open(ServerPlayer player) { send(player, true, false, false, true); }
    public static void openStand(ServerPlayer player) { send(player, true, true, false, true); }
    public static void openTiendita(ServerPlayer player) { send(player, true, true, true, true); }

    /** Re-sends the shop categories to every online player. */
    public static void refreshAll(MinecraftServer server) {
        // Sent with open false, so clients get fresh categories and balance without the screen
        // being reopened.
        for (ServerPlayer player : server.getPlayerList().getPlayers())
            send(player, false, false, false, true);
    }

    public static void send(ServerPlayer player, boolean open, boolean stand,
                            boolean openTiendita, boolean includeCategories) {
        List<ShopSyncPayload.Entry> entries = new ArrayList<>();
        // The category list is left empty unless the screen is opening or categories were asked
        // for; balance, permissions and commission are always sent.
        if (open || includeCategories)
            for (var entry : categories(player.server))
                entries.add(new ShopSyncPayload.Entry(entry.getKey(), entry.getValue()));
        PacketDistributor.sendToPlayer(player, new ShopSyncPayload(open, stand, openTiendita,
                includeCategories, ShopPermissions.canAdd(player),
                ShopPermissions.canRemove(player),
                balance(player).toString(),
                UMAConfig.COMMON.shopSellCommission.get(), entries));
    }

    public static void handle(ServerPlayer player, ShopActionPayload payload) {
        // With the shop disabled, the action is dropped and no reply is sent.
        if (!UMAConfig.COMMON.shopEnabled.get()) return;

        // Only admin actions that succeed set refresh; buys and sells still get a reply carrying
        // the new balance, but no categories.
        boolean refresh = false;
        switch (payload.action()) {
            case BUY -> trade(player, payload, true);
            case SELL -> trade(player, payload, false);
            case ADD_ITEM -> refresh = addItem(player, payload);
            case EDIT_PRICE -> refresh = editPrice(player, payload);
            case REMOVE_ITEM -> refresh = removeItem(player, payload);
            case ADD_CATEGORY -> refresh = addCategory(player, payload);
            case REMOVE_CATEGORY -> refresh = removeCategory(player, payload);
        }
        send(player, false, false, false, refresh);
    }

    private static void trade(ServerPlayer player, ShopActionPayload payload, boolean buying) {
        ShopCategory category = merged(player.server).get(payload.category());
        // The index comes from the client and is checked against the list as merged now;
        // out-of-range requests are ignored silently.
        if (category == null || payload.index() < 0 || payload.index() >= category.items().size()) return;

        ShopItem offering = category.items().get(payload.index());
        // Clamped to the range from 1 to shopMaxAmount: a request of 0 becomes 1, and 500 with a
        // maximum of 64 becomes 64. The result is never below 1, even when the configured maximum
        // is.
        int amount = Math.max(1, Math.min(payload.amount(), UMAConfig.COMMON.shopMaxAmount.get()));

        if (buying) buy(player, offering, amount);
        else sell(player, offering, amount);
    }

    /** Tells the player about a missing permission; true when the action is denied. */
    private static boolean denied(ServerPlayer player, boolean allowed, String node) {
        // The node string is only used in the message shown to the player.
        if (allowed) return false;
        message(player, Component.translatable(
                "message.ultimatemodadditions.shop_no_permission", node), ChatFormatting.RED);
        return true;
    }

    private static boolean addItem(ServerPlayer player, ShopActionPayload payload) {
        // Permission is checked before anything else, so a denied player learns nothing about the
        // category.
        if (denied(player, ShopPermissions.canAdd(player), "uma.shop.add")) return false;
        ShopCategory category = merged(player.server).get(payload.category());
        ItemStack hand = player.getMainHandItem();
        if (category == null) return false;
        if (hand.isEmpty()) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_admin_need_hand"), ChatFormatting.RED);
            return false;
        }
        // At least one price must be positive; a negative price in the other field is stored as 0.
        if (payload.buy() <= 0 && payload.sell() <= 0) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_admin_need_price"), ChatFormatting.RED);
            return false;
        }

        // The entry is keyed by a single copy of the held stack, components included, and the hand
        // itself is not changed.
        ItemStack stack = hand.copyWithCount(1);
        List<ShopItem> items = new ArrayList<>(category.items());
        items.removeIf(i -> ItemStackKey.same(i.stack(), stack)); // replace duplicate
        items.add(new ShopItem(stack, Math.max(0, payload.buy()), Math.max(0, payload.sell()), true));
        // The whole category as currently merged, with its already scaled prices, is stored as the
        // edit. Because merged() applies edits after scaling, these prices are not scaled again.
        ShopEdits.get(player.server).put(payload.category(),
                new ShopCategory(category.name(), category.icon(), category.order(), items));

        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_item_added",
                stack.getHoverName(), Component.translatable(category.name())), ChatFormatting.GREEN);
        return true;
    }

    private static boolean editPrice(ServerPlayer player, ShopActionPayload payload) {
        if (denied(player, ShopPermissions.canAdd(player), "uma.shop.add")) return false;
        ShopCategory category = merged(player.server).get(payload.category());
        if (category == null || payload.index() < 0 || payload.index() >= category.items().size()) return false;

        ShopItem current = category.items().get(payload.index());
        // A negative field in the payload means keep the current value, so the client can change
        // just one of the two prices.
        double buy = payload.buy() < 0 ? current.buy() : payload.buy();
        double sell = payload.sell() < 0 ? current.sell() : payload.sell();

        List<ShopItem> items = new ArrayList<>(category.items());
        items.set(payload.index(), new ShopItem(current.stack(), buy, sell, current.taxed()));
        ShopEdits.get(player.server).put(payload.category(),
                new ShopCategory(category.name(), category.icon(), category.order(), items));

        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_price_updated",
                current.stack().getHoverName()), ChatFormatting.GREEN);
        return true;
    }

    private static boolean removeItem(ServerPlayer player, ShopActionPayload payload) {
        if (denied(player, ShopPermissions.canRemove(player), "uma.shop.remove")) return false;
        ShopCategory category = merged(player.server).get(payload.category());
        if (category == null || payload.index() < 0 || payload.index() >= category.items().size()) return false;

        List<ShopItem> items = new ArrayList<>(category.items());
        // Removes by position in the merged list, so it relies on the client's index matching the
        // current order.
        ShopItem removed = items.remove(payload.index());
        ShopEdits.get(player.server).put(payload.category(),
                new ShopCategory(category.name(), category.icon(), category.order(), items));

        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_item_removed",
                removed.stack().getHoverName()), ChatFormatting.YELLOW);
        return true;
    }

    private static boolean addCategory(ServerPlayer player, ShopActionPayload payload) {
        if (denied(player, ShopPermissions.canAdd(player), "uma.shop.add")) return false;
        String name = payload.text().trim();
        if (name.isEmpty()) {
            message(player, Component.translatable(
                    "message.ultimatemodadditions.shop_admin_need_name"), ChatFormatting.RED);
            return false;
        }
        ItemStack hand = player.getMainHandItem();

        Map<ResourceLocation, ShopCategory> existing = merged(player.server);
        // Builds a slug from the name: "Rare Gems!" becomes "rare_gems_" and then "rare_gems",
        // giving the id custom_rare_gems.
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_")
                .replaceAll("^_+|_+$", "");
        // A name made only of symbols has no slug characters left, so it falls back to "zone".
        if (slug.isEmpty()) slug = "zone";
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", "custom_" + slug);
        // On a clash, numbers are appended starting at 2: custom_rare_gems_2, then
        // custom_rare_gems_3, and so on.
        for (int n = 2; existing.containsKey(id); n++)
            id = ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", "custom_" + slug + "_" + n);

        // The new category sorts after all others: one past the highest order, or 1 when there are
        // none.
        int order = existing.values().stream().mapToInt(ShopCategory::order).max().orElse(0) + 1;
        ShopEdits.get(player.server).put(id, new ShopCategory(name,
                hand.isEmpty() ? Items.CHEST : hand.getItem(), order, List.of()));

        message(player, Component.translatable(
                "message.ultimatemodadditions.shop_admin_zone_added", name), ChatFormatting.GREEN);
        return true;
    }

    private static boolean removeCategory(ServerPlayer player, ShopActionPayload payload) {
        if (denied(player, ShopPermissions.canRemove(player), "uma.shop.remove")) return false;
        ShopCategory category = merged(player.server).get(payload.category());
        if (category == null) return false;

        // Whether the category comes from a data pack or a mod shop rather than only from edits.
        boolean fromPack = UMAData.shop().containsKey(payload.category())
                || ModShops.get(player.server).containsKey(payload.category());
        // ShopEdits is told whether the category also exists outside the edits.
        ShopEdits.get(player.server).remove(payload.category(), fromPack);

        message(player, Component.translatable(
                "message.ultimatemodadditions.shop_admin_zone_removed",
                Component.translatable(category.name())), ChatFormatting.YELLOW);
        return true;
    }

    private static void buy(ServerPlayer player, ShopItem item, int amount) {
        // Both the offer's own buyable flag and the item tag can block a purchase.
        if (!item.buyable() || item.stack().is(UMATags.NOT_PURCHASABLE)) {
            message(player, Component.translatable("message.ultimatemodadditions.trade_forbidden"), ChatFormatting.RED);
            return;
        }

        // The unit price is truncated to whole cents. A price of 0.004 gives 0 cents, and the
        // purchase is silently refused.
        BigInteger unit = cents(item.buy(), 1, 1);
        if (unit.signum() <= 0) return; // nothing is handed out for free

        // Buys as many as the balance allows: with 1000 cents and a unit of 300, a request for 10
        // yields 3.
        BigInteger allowed = balance(player).divide(unit);
        // intValue cannot overflow here, because the value is at most the int amount.
        int quantity = allowed.min(BigInteger.valueOf(amount)).intValue();
        BigInteger cost = unit.multiply(BigInteger.valueOf(quantity));
        // charge can still fail after this check, for example when the balance changes first; in
        // that case the message quotes the unit price.
        if (quantity <= 0 || !charge(player, cost)) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_too_poor",
                    Money.format(unit)), ChatFormatting.RED);
            return;
        }

        // Items are handed over only after payment succeeded.
        boolean dropped = give(player, item.stack(), quantity);
        // Record the purchase for demand pricing; refresh everyone when prices changed.
        if (UMAConfig.COMMON.demandEnabled.get()
                && ShopDemand.get(player.server).record(item.stack().getItem(), quantity))
            refreshAll(player.server);
        message(player, Component.translatable("message.ultimatemodadditions.shop_bought",
                quantity, item.stack().getHoverName(), Money.format(cost)), ChatFormatting.GREEN);
        if (dropped) message(player, Component.translatable(
                "message.ultimatemodadditions.shop_dropped"), ChatFormatting.YELLOW);
    }

    private static void sell(ServerPlayer player, ShopItem item, int amount) {
        if (!UMAConfig.COMMON.shopSellEnabled.get()) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_sell_disabled"), ChatFormatting.RED);
            return;
        }
        // An offer that cannot be sold is ignored without a message.
        if (!item.sellable()) return;
        int held = count(player, item.stack());
        int quantity = Math.min(held, amount);
        if (quantity <= 0) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_none_to_sell",
                    item.stack().getHoverName()), ChatFormatting.RED);
            return;
        }

        // Items are taken before the payout is made; the message then reports the amount
        // Payout.give actually returned.
        remove(player, item.stack(), quantity);
        // A commission of 15% leaves a cut of 0.85; a commission above 100% gives 0 rather than a
        // negative payout. Untaxed offers pay in full.
        double cut = item.taxed()
                ? Math.max(0, 1 - UMAConfig.COMMON.shopSellCommission.get() / 100.0) : 1.0;
        BigInteger value = cents(item.sell(), quantity, cut);
        BigInteger paid = Payout.give(player, value, UMAConfig.PayTarget.ACCOUNT);
        message(player, Component.translatable("message.ultimatemodadditions.shop_sold",
                quantity, item.stack().getHoverName(), Money.format(paid)), ChatFormatting.GREEN);
    }

    private static boolean give(ServerPlayer player, ItemStack template, int count) {
        boolean dropped = false;
        for (int left = count; left > 0; ) {
            // Splits the amount into full stacks: 100 of an item with a maximum stack of 16 goes
            // out as six stacks of 16 and one of 4. Math.max(1, ...) keeps a maximum of 0 from
            // looping forever.
            int take = Math.min(left, Math.max(1, template.getMaxStackSize()));
            ItemStack stack = template.copyWithCount(take);
            // Inventory.add shrinks the stack by what fit, so anything left over did not fit.
            player.getInventory().add(stack);
            if (!stack.isEmpty()) { // full inventory: drop the rest at the player's feet
                player.drop(stack, false);
                dropped = true;
            }
            left -= take;
        }
        return dropped;
    }

    private static int count(ServerPlayer player, ItemStack stack) {
        int total = 0;
        // Counts only stacks whose item and components both match; armor slots are not included.
        for (ItemStack held : slots(player))
            if (ItemStack.isSameItemSameComponents(held, stack)) total += held.getCount();
        return total;
    }

    private static void remove(ServerPlayer player, ItemStack stack, int count) {
        int left = count;
        // The list holds the inventory's own ItemStack objects, so shrinking them changes the
        // inventory. Slots are emptied in order until enough has been taken.
        for (ItemStack held : slots(player)) {
            if (left <= 0) break;
            if (ItemStack.isSameItemSameComponents(held, stack)) {
                int take = Math.min(left, held.getCount());
                held.shrink(take);
                left -= take;
            }
        }
    }

    private static List<ItemStack> slots(ServerPlayer player) {
        Inventory inv = player.getInventory();
        // A new list of the main inventory followed by the offhand; adding to it does not change
        // the inventory.
        List<ItemStack> stacks = new ArrayList<>(inv.items);
        stacks.addAll(inv.offhand);
        return stacks;
    }

    private static void message(ServerPlayer player, Component component, ChatFormatting style) {
        // The component is copied so the caller's instance is not restyled; true sends it to the
        // action bar instead of the chat.
        player.displayClientMessage(component.copy().withStyle(style), true);
    }
}
