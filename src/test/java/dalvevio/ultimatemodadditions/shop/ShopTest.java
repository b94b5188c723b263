/*
 * Tests the shop on a test server whose world folder has a "test" datapack written by the pack
 * helper. The catalogue is read back from ShopSyncPayload packets sent to a player: only reload
 * packets replace it, so the last full catalogue wins. Trades and admin edits are sent as
 * ShopActionPayloads through the client connection, and results are checked in bank balances,
 * inventories, ground items and chat. The tests cover how the catalogue is built, price scaling
 * and sell rules, buying and selling, persisted admin edits, and demand pricing with its decay
 * across restarts.
 */
package dalvevio.ultimatemodadditions.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Bank;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload.Action;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.Client;

class ShopTest {
    /** Another mod's item, made in the test pack from two iron ingots. */
    private static final Item GEAR = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse("testmod:gear"))
            .orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, "testmod:gear", new Item(new Item.Properties())));

    @TempDir
    Path dir;

    /**
     * The path is relative to the data folder of the world's "test" datapack, and missing folders
     * are created.
     */
    private void pack(String path, String json) throws IOException {
        Path file = dir.resolve("world/datapacks/test/data/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /** The last catalogue the player was sent, by category id. */
    private static Map<ResourceLocation, ShopCategory> synced(ServerPlayer player) {
        // Every custom payload sent to this player, in order.
        List<CustomPacketPayload> sent = NetworkRegistry.sent(player);
        Map<ResourceLocation, ShopCategory> shop = new LinkedHashMap<>();
        for (CustomPacketPayload payload : sent) {
            // Only reload packets rebuild the map; the others are skipped, so an empty map means
            // no full catalogue was sent.
            if (payload instanceof ShopSyncPayload sync && sync.reload()) {
                shop.clear();
                sync.categories().forEach(entry -> shop.put(entry.id(), entry.category()));
            }
        }
        return shop;
    }

    private static Map<ResourceLocation, ShopCategory> open(TestServer test, ServerPlayer player) {
        // Running "uma shop" as the player makes the server send the catalogue.
        test.as(player, "uma shop");
        return synced(player);
    }

    private static int index(Map<ResourceLocation, ShopCategory> shop, String category, Item item) {
        List<ShopItem> items = shop.get(UMA.id(category)).items();
        // The first offer whose stack is the item wins. -1 means the item is absent, and offer
        // then throws.
        for (int i = 0; i < items.size(); i++) if (items.get(i).stack().is(item)) return i;
        return -1;
    }

    private static ShopItem offer(Map<ResourceLocation, ShopCategory> shop, String category, Item item) {
        return shop.get(UMA.id(category)).items().get(index(shop, category, item));
    }

    private static void send(ServerPlayer player, ShopActionPayload payload) {
        // The payload is then handled by the server as if this player sent it.
        Client.connect(player);
        PacketDistributor.sendToServer(payload);
    }

    private static String lastMessage(ServerPlayer player) {
        // Throws if the player has received no chat line.
        return player.received.get(player.received.size() - 1).getString();
    }

    @Test
    void theCatalogueJoinsPackZonesFillTradesAndEggs() throws IOException {
        // Six planks make 4 stairs, which gives the stairs a price based on the planks.
        pack("minecraft/recipe/oak_stairs.json", "{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"P  \",\"PP \",\"PPP\"],"
                + "\"key\":{\"P\":{\"item\":\"minecraft:oak_planks\"}},\"result\":{\"id\":\"minecraft:oak_stairs\",\"count\":4}}");
        // A trade that sells 4 gears for 10, filed under a category named Trades.
        pack("testmod/uma/trades/gears.json", "{\"result\":{\"item\":\"testmod:gear\",\"count\":4},\"price\":10,\"category\":\"Trades\"}");
        // A pack category offering stone at a buy price of 3.
        pack("testmod/uma/shop/extra.json", "{\"name\":\"Extra\",\"icon\":\"minecraft:stone\",\"items\":[{\"stack\":{\"id\":\"minecraft:stone\"},\"buy\":3}]}");
        // It names an unknown item, so the whole category is left out of the catalogue.
        pack("testmod/uma/shop/broken.json", "{\"name\":\"Broken\",\"icon\":\"minecraft:stone\",\"items\":[{\"stack\":{\"id\":\"testmod:none\"}}]}");
        try (TestServer test = TestServer.start(dir)) {
            UMAConfig.COMMON.shopSpawnEggs.set(true);
            ServerPlayer player = test.join("Ana", 0);
            // Before the reload the gear has no recipe, so there is no testmod zone yet.
            assertFalse(open(test, player).containsKey(UMA.id("mod_testmod")));
            // A data reload brings the recipe, and the zones are built again.
            pack("testmod/recipe/gear.json", "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:iron_ingot\"},"
                    + "{\"item\":\"minecraft:iron_ingot\"}],\"result\":{\"id\":\"testmod:gear\"}}");
            // The gear can also be made from a honeycomb block, and the next recipe makes that
            // block from a gear, so the two form a cycle.
            pack("testmod/recipe/gear_from_comb.json", "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:honeycomb_block\"}],"
                    + "\"result\":{\"id\":\"testmod:gear\"}}");
            pack("testmod/recipe/comb.json", "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"testmod:gear\"}],"
                    + "\"result\":{\"id\":\"minecraft:honeycomb_block\"}}");
            // The reload loads the new recipes and rebuilds the zones.
            test.server.reloadResources();
            Map<ResourceLocation, ShopCategory> shop = open(test, player);

            // Built-in categories carry a translation key as their name.
            assertEquals("shop.ultimatemodadditions.category.food", shop.get(UMA.id("food")).name());
            assertTrue(shop.containsKey(ResourceLocation.parse("testmod:extra")));
            assertFalse(shop.containsKey(ResourceLocation.parse("testmod:broken")));
            // One zone per other mod, priced from its recipe (2 iron ingots at 100; the honeycomb block made only of a
            // gear is a cycle) and lifted to the default start.
            assertFalse(shop.containsKey(UMA.id("mod_minecraft")));
            ShopCategory zone = shop.get(UMA.id("mod_testmod"));
            assertEquals("testmod", zone.name());
            // The gear's one offer has buy 5_900, sell 50 and the flag true.
            assertEquals(List.of(new ShopItem(new ItemStack(GEAR), 5_900, 50, true)).toString(), zone.items().toString());
            // The vanilla fill adds the stairs to wood at 3 (6 planks at 2 make 4), one above the planks.
            assertEquals(1.0, offer(shop, "wood", item("minecraft:oak_stairs")).buy() - offer(shop, "wood", Items.OAK_PLANKS).buy());
            ShopCategory trades = shop.get(UMA.id("trades"));
            assertEquals("Trades", trades.name());
            assertTrue(trades.items().get(0).stack().is(GEAR));
            // Spawn eggs were switched on above, so the category exists and holds the pig egg at
            // 200_000.
            assertEquals(200_000, offer(shop, "spawn_eggs", item("minecraft:pig_spawn_egg")).buy());
            assertTrue(shop.containsKey(UMA.id("coins")));

            // With the coins section off, the next catalogue has no coins category.
            UMAConfig.COMMON.shopCoinsSection.set(false);
            assertFalse(open(test, player).containsKey(UMA.id("coins")));
        }
    }

    @Test
    void pricesScaleByInflationSellRulesFloorsAndOpItemsButNotCash() throws IOException {
        pack("minecraft/recipe/oak_stairs.json", "{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"P  \",\"PP \",\"PPP\"],"
                + "\"key\":{\"P\":{\"item\":\"minecraft:oak_planks\"}},\"result\":{\"id\":\"minecraft:oak_stairs\",\"count\":4}}");
        try (TestServer test = TestServer.start(dir)) {
            // Inflation is 10% and the sell multiplier is 0.5; both apply to every catalogue
            // opened afterwards.
            UMAConfig.COMMON.shopInflationPercent.set(10.0);
            UMAConfig.COMMON.shopSellMultiplier.set(0.5);
            ServerPlayer player = test.join("Ana", 0);
            Map<ResourceLocation, ShopCategory> shop = open(test, player);

            // Each category's cheapest item lands on its start price; the others keep their inflated distance.
            assertEquals(27_900, offer(shop, "wood", Items.OAK_PLANKS).buy(), 1e-6);
            // The stairs sat 1.0 above the planks, and with 10% inflation the gap becomes 1.1.
            assertEquals(1.1, offer(shop, "wood", item("minecraft:oak_stairs")).buy() - offer(shop, "wood", Items.OAK_PLANKS).buy(), 1e-6);
            assertEquals(1.5, offer(shop, "food", Items.BREAD).sell(), 1e-9);
            // These two prices are expected unchanged by the 10% inflation.
            assertEquals(100_000, offer(shop, "resources", Items.NETHERITE_INGOT).buy());
            assertEquals(12_000_000, offer(shop, "misc", Items.NETHER_STAR).buy());
            ShopItem centavo = shop.get(UMA.id("coins")).items().get(0);
            // The first coin buys and sells at 0.05, untouched by inflation or the sell
            // multiplier.
            assertEquals(List.of(0.05, 0.05), List.of(centavo.buy(), centavo.sell()));

            // A fixed sell price of 7 takes over from the computed one.
            UMAConfig.COMMON.shopSellPrice.set(7.0);
            shop = open(test, player);
            assertEquals(7, offer(shop, "food", Items.BREAD).sell());
            UMAConfig.COMMON.shopSellEnabled.set(false);
            // With selling off, sell prices are reported as 0.
            assertEquals(0, offer(open(test, player), "food", Items.BREAD).sell());
        }
    }

    @Test
    void buyingChargesAndGivesAndSellingPaysLessCommission() throws IOException {
        // Cake is tagged not_purchasable, so it is listed but refused at purchase.
        pack("ultimatemodadditions/tags/item/not_purchasable.json", "{\"values\":[\"minecraft:cake\"]}");
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer player = test.join("Ana", 0);
            Map<ResourceLocation, ShopCategory> shop = open(test, player);
            int bread = index(shop, "food", Items.BREAD);
            // This is the bread's buy price in hundredths, with any fraction of a hundredth
            // dropped by the long cast.
            BigInteger unit = BigInteger.valueOf((long) (offer(shop, "food", Items.BREAD).buy() * 100));
            // The account holds two loaves and 50 cents, whatever welcome money it got.
            Bank.get(test.server).set(player.getUUID(), unit.multiply(BigInteger.TWO).add(BigInteger.valueOf(50)));

            // Five asked, two afforded, from the bank.
            send(player, ShopActionPayload.trade(Action.BUY, UMA.id("food"), bread, 5));
            // Only 50 is left after two loaves.
            assertEquals(BigInteger.valueOf(50), BankService.balance(test.server, player.getUUID()));
            assertEquals(2, player.getInventory().countItem(Items.BREAD));
            send(player, ShopActionPayload.trade(Action.BUY, UMA.id("food"), bread, 1));
            // With 50 left, even one loaf is refused.
            assertTrue(lastMessage(player).startsWith("You can't afford one at"));
            send(player, ShopActionPayload.trade(Action.BUY, UMA.id("food"), index(shop, "food", item("minecraft:cake")), 1));
            assertEquals("This item can't be bought", lastMessage(player));

            // Twelve diamonds in the inventory and offhand sell at 150 each, less 15%.
            player.getInventory().add(new ItemStack(Items.DIAMOND, 10));
            // Two diamonds in the offhand join the ten in the inventory, so all twelve are sold.
            player.getInventory().offhand.set(0, new ItemStack(Items.DIAMOND, 2));
            send(player, ShopActionPayload.trade(Action.SELL, UMA.id("resources"), index(shop, "resources", Items.DIAMOND), 64));
            // 12 × 150 = 1,800 Mangos, less 15% is 1,530, which is 153_000 hundredths.
            assertEquals(BigInteger.valueOf(50 + 153_000), BankService.balance(test.server, player.getUUID()));
            // Asking for 64 sells only the 12 held and leaves none.
            assertEquals(0, player.getInventory().countItem(Items.DIAMOND));
            send(player, ShopActionPayload.trade(Action.SELL, UMA.id("resources"), index(shop, "resources", Items.DIAMOND), 1));
            assertEquals("You have no Diamond to sell", lastMessage(player));
            UMAConfig.COMMON.shopSellEnabled.set(false);
            send(player, ShopActionPayload.trade(Action.SELL, UMA.id("food"), bread, 1));
            // With selling off, even a sale that would otherwise work is refused.
            assertEquals("The shop doesn't buy items", lastMessage(player));

            // With the bank off, cash pays.
            UMAConfig.COMMON.bankEnabled.set(false);
            // A 20_lucas coin in slot 0 gives the player cash to pay with.
            player.getInventory().items.set(0, new ItemStack(BuiltInRegistries.ITEM.get(UMA.id("20_lucas"))));
            BigInteger cash = Money.totalBig(player);
            send(player, ShopActionPayload.trade(Action.BUY, UMA.id("food"), bread, 1));
            // The cash total drops by exactly one loaf's price.
            assertEquals(cash.subtract(unit), Money.totalBig(player));

            // A full inventory: what is bought lands at the player's feet.
            UMAConfig.COMMON.bankEnabled.set(true);
            // One loaf's price is put back in the bank for the next purchase.
            BankService.deposit(test.server, player.getUUID(), unit);
            // All 36 main slots hold full stone stacks, so the bread cannot go into the inventory.
            for (int slot = 0; slot < 36; slot++) player.getInventory().items.set(slot, new ItemStack(Items.STONE, 64));
            send(player, ShopActionPayload.trade(Action.BUY, UMA.id("food"), bread, 1));
            // Exactly one bread entity lies in the world.
            assertEquals(1, player.level().entities().stream().filter(entity -> entity instanceof ItemEntity drop && drop.getItem().is(Items.BREAD)).count());
        }
    }

    @Test
    void adminEditsNeedTheirNodesAndLastAcrossARestart() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer player = test.join("Ana", 0);
            ServerPlayer admin = test.join("Op", 2);
            // The player joined with level 0 lacks the permission node and is told which one is
            // needed.
            send(player, ShopActionPayload.edit(Action.ADD_CATEGORY, null, -1, "Mine", 0, 0));
            assertEquals("You need the permission uma.shop.add for that", lastMessage(player));
            send(player, ShopActionPayload.edit(Action.REMOVE_CATEGORY, UMA.id("dyes"), -1, "", 0, 0));
            assertEquals("You need the permission uma.shop.remove for that", lastMessage(player));

            // The named diamond in slot 0 is what ADD_ITEM adds, and the new category's icon later
            // turns out to be a diamond too.
            ItemStack shiny = new ItemStack(Items.DIAMOND);
            shiny.set(DataComponents.CUSTOM_NAME, Component.literal("Shiny"));
            admin.getInventory().items.set(0, shiny);
            Map<ResourceLocation, ShopCategory> shop = open(test, admin);
            int bread = index(shop, "food", Items.BREAD);
            double breadSell = offer(shop, "food", Items.BREAD).sell();
            // The new offer goes to the end of food, with buy 12 and sell 3.
            send(admin, ShopActionPayload.edit(Action.ADD_ITEM, UMA.id("food"), -1, "", 12, 3));
            // Bread's buy price becomes 99.
            send(admin, ShopActionPayload.edit(Action.EDIT_PRICE, UMA.id("food"), bread, "", 99, -1));
            // The first food offer is removed.
            send(admin, ShopActionPayload.edit(Action.REMOVE_ITEM, UMA.id("food"), 0, "", 0, 0));
            // The name "Rare Ores!" becomes the id custom_rare_ores.
            send(admin, ShopActionPayload.edit(Action.ADD_CATEGORY, null, -1, "Rare Ores!", 0, 0));
            send(admin, ShopActionPayload.edit(Action.REMOVE_CATEGORY, UMA.id("dyes"), -1, "", 0, 0));
            assertEquals("Removed the category Dyes", lastMessage(admin));
        }
        // A fresh server on the same folder shows that every edit was saved.
        try (TestServer test = TestServer.start(dir)) {
            Map<ResourceLocation, ShopCategory> shop = open(test, test.join("Op", 2));
            List<ShopItem> food = shop.get(UMA.id("food")).items();
            ShopItem added = food.get(food.size() - 1);
            assertEquals("Shiny", added.stack().getHoverName().getString());
            assertEquals(List.of(12.0, 3.0), List.of(added.buy(), added.sell()));
            assertEquals(99, offer(shop, "food", Items.BREAD).buy());
            ShopCategory rare = shop.get(UMA.id("custom_rare_ores"));
            assertEquals("Rare Ores!", rare.name());
            assertEquals(Items.DIAMOND, rare.icon());
            assertFalse(shop.containsKey(UMA.id("dyes")));
        }
    }

    /**
     * Demand is on and counts units, and it decays once per hour.
     */
    private static void demandOn() {
        UMAConfig.COMMON.demandEnabled.set(true);
        UMAConfig.COMMON.demandCountUnits.set(true);
        UMAConfig.COMMON.demandDecayHours.set(1);
    }

    @Test
    void demandRaisesPricesAndDecaysWithTheIdleDiscount() throws IOException {
        // The two base prices are kept outside the first server so the second server can compare
        // against them.
        double bread;
        double apple;
        try (TestServer test = TestServer.start(dir)) {
            demandOn();
            ServerPlayer buyer = test.join("Ana", 0);
            ServerPlayer watcher = test.join("Bo", 0);
            Map<ResourceLocation, ShopCategory> shop = open(test, buyer);
            bread = offer(shop, "food", Items.BREAD).buy();
            apple = offer(shop, "food", Items.APPLE).buy();
            // 10^12 hundredths is more than enough to pay for any number of loaves here.
            BankService.deposit(test.server, buyer.getUUID(), BigInteger.TEN.pow(12));
            // 16 bought reach the first tier, 5%, and every online player is sent the new prices.
            send(buyer, ShopActionPayload.trade(Action.BUY, UMA.id("food"), index(shop, "food", Items.BREAD), 16));
            // The price the other player was sent is the buyer's base price plus 5%.
            assertEquals(bread * 1.05, offer(synced(watcher), "food", Items.BREAD).buy(), 1e-6);
        }
        // Two decay periods have passed: the first spares the fresh buy, the second takes 25% of 16.
        Path file = dir.resolve("world/data/ultimatemodadditions_shop_demand.dat");
        CompoundTag root = NbtIo.read(file);
        // "last" is moved back two hours and one minute, so two full one-hour decay periods have
        // passed.
        root.getCompound("data").putLong("last", System.currentTimeMillis() - 2 * 3_600_000L - 60_000L);
        NbtIo.write(root, file);
        try (TestServer test = TestServer.start(dir)) {
            demandOn();
            ServerPlayer watcher = test.join("Bo", 0);
            // 1200 server ticks pass so the decay can run and a new catalogue reaches the other
            // player.
            for (int tick = 0; tick < 1200; tick++) test.server.tickServer();
            Map<ResourceLocation, ShopCategory> shop = synced(watcher);
            // 16 less 25% leaves 12, below the 16 needed for the 5% tier, so bread is back at its
            // base price.
            assertEquals(bread, offer(shop, "food", Items.BREAD).buy(), 1e-6);
            // Never bought: 1% off for each of the two periods.
            assertEquals(apple * 0.98, offer(shop, "food", Items.APPLE).buy(), 1e-6);
        }
    }
}
