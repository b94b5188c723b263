/*
 * Declares the mod's common config spec with NeoForge's ModConfigSpec builder: the static block
 * runs the Common constructor against one builder, which defines every key with its comment,
 * default and allowed range, and then builds the spec that COMMON_SPEC holds. Each push opens a
 * section and its pop closes it, so a key's path is its section plus its name, such as
 * shop.sell_commission. The Common fields are handles whose values are read through get once the
 * config is loaded; values outside a range or of the wrong type are corrected on load.
 */
package dalvevio.ultimatemodadditions.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The common config, {@code config/ultimatemodadditions-common.toml}. Keys sit in lower-case sections, so
 * {@code /uma config list shop} lists the shop's options.
 */
public final class UMAConfig {
    public static final Common COMMON;
    public static final ModConfigSpec COMMON_SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Common must be built first: build turns the keys defined so far into the spec, so a key
        // defined after it would be left out.
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    /** Where a payout goes: the bank account or cash items in the inventory. */
    public enum PayTarget { ACCOUNT, CASH }

    private UMAConfig() {
    }

    /**
     * One handle per key, grouped by section in the order the constructor defines them; the
     * constructor is package-private, so only the static block creates the one instance.
     */
    public static final class Common {
        public final ModConfigSpec.BooleanValue bankEnabled;

        public final ModConfigSpec.BooleanValue shopEnabled;
        public final ModConfigSpec.BooleanValue shopSellEnabled;
        public final ModConfigSpec.DoubleValue shopSellCommission;
        public final ModConfigSpec.DoubleValue shopSellMultiplier;
        public final ModConfigSpec.DoubleValue shopSellPrice;
        public final ModConfigSpec.DoubleValue shopInflationPercent;
        public final ModConfigSpec.BooleanValue shopInflationOnSell;
        public final ModConfigSpec.IntValue shopMaxAmount;
        public final ModConfigSpec.BooleanValue shopCoinsSection;
        public final ModConfigSpec.BooleanValue shopSpawnEggs;
        public final ModConfigSpec.BooleanValue shopVanillaFill;
        public final ModConfigSpec.DoubleValue shopVanillaFillMarkup;
        public final ModConfigSpec.DoubleValue shopVanillaFillSellRatio;
        public final ModConfigSpec.BooleanValue shopModZones;
        public final ModConfigSpec.DoubleValue shopModZoneMarkup;
        public final ModConfigSpec.DoubleValue shopModZoneSellRatio;
        public final ModConfigSpec.IntValue shopModZoneMaxItems;
        public final ModConfigSpec.ConfigValue<List<? extends String>> shopModZoneBlacklist;
        public final ModConfigSpec.ConfigValue<List<? extends String>> shopModZoneFilters;
        public final ModConfigSpec.ConfigValue<List<? extends String>> shopGeneratedIgnoredNamespaces;
        public final ModConfigSpec.BooleanValue shopGeneratedRequireRecipe;
        public final ModConfigSpec.BooleanValue shopGeneratedSkipCreative;
        public final ModConfigSpec.BooleanValue shopEchoesCurrency;

        public final ModConfigSpec.BooleanValue demandEnabled;
        public final ModConfigSpec.ConfigValue<List<? extends String>> demandTiers;
        public final ModConfigSpec.IntValue demandDecayHours;
        public final ModConfigSpec.IntValue demandCountDecay;
        public final ModConfigSpec.BooleanValue demandCountUnits;
        public final ModConfigSpec.DoubleValue demandIdleDiscount;
        public final ModConfigSpec.DoubleValue demandIdleDiscountMax;

        public final ModConfigSpec.BooleanValue dailyModEntries;
        public final ModConfigSpec.DoubleValue dailyModBonusDaily;
        public final ModConfigSpec.DoubleValue dailyModBonusWeekly;
        public final ModConfigSpec.DoubleValue dailyModBonusMonthly;

        public final ModConfigSpec.BooleanValue rentEnabled;
        public final ModConfigSpec.IntValue rentPeriodDays;
        public final ModConfigSpec.DoubleValue rentGraceDays;

        public final ModConfigSpec.BooleanValue echoesPack;

        Common(ModConfigSpec.Builder builder) {
            builder.push("bank");
            bankEnabled = builder.comment("Keep money in a bank account. Off: players pay and are paid with cash items only.")
                    .define("enabled", true);
            // Every push needs its pop before the next push, or the next section's keys would nest
            // inside this one, as bank.shop.enabled.
            builder.pop();

            builder.push("shop");
            // shop.enabled and bank.enabled share the name enabled; their sections keep the paths
            // apart.
            shopEnabled = builder.comment("Whether the shop answers buy, sell and edit requests.").define("enabled", true);
            shopSellEnabled = builder.comment("Whether players can sell items to the shop.").define("sell_enabled", true);
            // Percent keys like this one allow 0 to 100, so a file value of 120 is corrected on
            // load.
            shopSellCommission = builder.comment("Percent kept by the shop when a taxed item is sold (15 pays 85%).")
                    .defineInRange("sell_commission", 15.0, 0.0, 100.0);
            shopSellMultiplier = builder.comment("Every sell price is multiplied by this.")
                    .defineInRange("sell_multiplier", 1.0, 0.0, 100.0);
            shopSellPrice = builder.comment("A fixed sell price for every item that sells; 0 keeps the listed prices.")
                    .defineInRange("sell_price", 0.0, 0.0, 1.0E9);
            shopInflationPercent = builder.comment("Percent added to every buy price.")
                    .defineInRange("inflation_percent", 0.0, -100.0, 10000.0);
            shopInflationOnSell = builder.comment("Whether inflation also raises sell prices.").define("inflation_on_sell", false);
            shopMaxAmount = builder.comment("Most items one buy or sell request may move.")
                    .defineInRange("max_amount", 64, 1, 4096);
            shopCoinsSection = builder.comment("Show the coins section, where cash items are bought and sold.")
                    .define("coins_section", true);
            shopSpawnEggs = builder.comment("Add a section with the spawn eggs of every mob.").define("spawn_eggs", false);
            shopVanillaFill = builder.comment("Fill the shop with vanilla items that no category lists, priced from their recipes.")
                    .define("vanilla_fill", true);
            shopVanillaFillMarkup = builder.comment("Buy prices of the vanilla fill are multiplied by this.")
                    .defineInRange("vanilla_fill_markup", 1.0, 0.0, 100.0);
            // Sell ratios are shares from 0 to 1, not percents: the default 0.25 is a quarter of
            // the buy price.
            shopVanillaFillSellRatio = builder.comment("Sell price of a vanilla fill item, as a share of its buy price.")
                    .defineInRange("vanilla_fill_sell_ratio", 0.25, 0.0, 1.0);
            shopModZones = builder.comment("Add one section per installed mod, priced from recipes.").define("mod_zones", true);
            shopModZoneMarkup = builder.comment("Buy prices of the mod sections are multiplied by this.")
                    .defineInRange("mod_zone_markup", 1.0, 0.0, 100.0);
            shopModZoneSellRatio = builder.comment("Sell price of a mod section item, as a share of its buy price.")
                    .defineInRange("mod_zone_sell_ratio", 0.25, 0.0, 1.0);
            shopModZoneMaxItems = builder.comment("Most items one mod section lists.")
                    .defineInRange("mod_zone_max_items", 256, 1, 100000);
            shopModZoneBlacklist = builder.comment("Mod ids that get no section (vanilla items are the vanilla fill's).")
                    .defineListAllowEmpty("mod_zone_blacklist", List.of("minecraft"), () -> "", UMAConfig::isString);
            shopModZoneFilters = builder.comment("Per mod, a regex the item path must contain to be listed: \"modid=regex\".")
                    .defineListAllowEmpty("mod_zone_filters", List.of(), () -> "", UMAConfig::isString);
            shopGeneratedIgnoredNamespaces = builder.comment("Namespaces left out of the mod sections and the vanilla fill.")
                    .defineListAllowEmpty("generated_ignored_namespaces", List.of(), () -> "", UMAConfig::isString);
            shopGeneratedRequireRecipe = builder.comment("List only items that some recipe makes.")
                    .define("generated_require_recipe", true);
            shopGeneratedSkipCreative = builder.comment("Leave out items only reachable in creative mode.")
                    .define("generated_skip_creative", true);
            // This key and echoes.pack are the two tied to FTB Echoes, held in different sections.
            shopEchoesCurrency = builder.comment("With FTB Echoes, make mangos FTB Library's currency.")
                    .define("echoes_currency", true);
            builder.pop();

            builder.push("demand");
            demandEnabled = builder.comment("Raise prices of items that are bought a lot.").define("enabled", false);
            demandTiers = builder.comment("\"count:percent\" steps: from that many buys on, the price rises by that percent.")
                    .defineListAllowEmpty("tiers", List.of("16:5", "64:10", "256:25"), () -> "", UMAConfig::isString);
            demandDecayHours = builder.comment("Hours of real time in one decay period.").defineInRange("decay_hours", 6, 1, 8760);
            demandCountDecay = builder.comment("Percent of an item's buy count that each decay period removes.")
                    .defineInRange("count_decay", 25, 0, 100);
            demandCountUnits = builder.comment("Count every item bought; off counts each purchase once.")
                    .define("count_units", false);
            demandIdleDiscount = builder.comment("Percent taken off an item's price per period since it was last bought.")
                    .defineInRange("idle_discount", 1.0, 0.0, 100.0);
            demandIdleDiscountMax = builder.comment("Largest idle discount, in percent.")
                    .defineInRange("idle_discount_max", 10.0, 0.0, 100.0);
            builder.pop();

            builder.push("daily");
            dailyModEntries = builder.comment("Add items of installed mods to the daily rewards.").define("mod_entries", true);
            // Reward values are in mangos, unlike the bank's balances, which are in cents.
            dailyModBonusDaily = builder.comment("Shop value, in mangos, of the mod items in a daily reward.")
                    .defineInRange("mod_bonus_daily", 50.0, 0.0, 1.0E9);
            dailyModBonusWeekly = builder.comment("Shop value, in mangos, of the mod items in a weekly reward.")
                    .defineInRange("mod_bonus_weekly", 300.0, 0.0, 1.0E9);
            dailyModBonusMonthly = builder.comment("Shop value, in mangos, of the mod items in a monthly reward.")
                    .defineInRange("mod_bonus_monthly", 1500.0, 0.0, 1.0E9);
            builder.pop();

            builder.push("rent");
            // rent.enabled and demand.enabled are the only enabled keys whose default is false.
            rentEnabled = builder.comment("With FTB Chunks, teams pay rent for their claimed chunks.").define("enabled", false);
            // period_days is whole days from 1 to 365, while grace_days is a double, so part of a
            // day can be set.
            rentPeriodDays = builder.comment("In-game days one payment covers.").defineInRange("period_days", 7, 1, 365);
            rentGraceDays = builder.comment("In-game days of grace after the rent runs out, shown on the rent screen; nothing is unclaimed.")
                    .defineInRange("grace_days", 1.0, 0.0, 365.0);
            builder.pop();

            builder.push("echoes");
            echoesPack = builder.comment("With FTB Echoes, add the bundled echoes data pack and hold the uma_echoes_open stage.")
                    .define("pack", true);
            builder.pop();
        }
    }

    /**
     * Validator for every list key; a number or a null in the list fails it.
     */
    private static boolean isString(Object value) {
        return value instanceof String;
    }
}
