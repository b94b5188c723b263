/*
 * Runs a test server with a client connected to a player, then drives the mod's screens through
 * rendering, clicks, typed characters and key presses, reading back what each frame drew. One test
 * checks that sync payloads open their screen when asked and otherwise refresh a screen already
 * showing. Another buys, sells and searches at the stand and checks the server's inventory and
 * balance. The last checks that the shop's admin controls exist only with permission and that each
 * edit changes the merged shop. Every helper acts on whatever screen is current, so each step
 * depends on the step before it having opened the right screen.
 */
package dalvevio.ultimatemodadditions.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.client.screen.DailyConfigScreen;
import dalvevio.ultimatemodadditions.client.screen.DailyScreen;
import dalvevio.ultimatemodadditions.client.screen.JobsScreen;
import dalvevio.ultimatemodadditions.client.screen.ShopScreen;
import dalvevio.ultimatemodadditions.client.screen.StandScreen;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Client;

class ScreensTest {
    /** The stand is 276 × 232, centred in the client's 640 × 360. */
    private static final int LEFT = 182;
    /**
     * (360 - 232) / 2 = 64 and (640 - 276) / 2 = 182; every stand click below is an offset from
     * these two.
     */
    private static final int TOP = 64;

    @TempDir
    Path dir;

    /**
     * Client.shift is static and the client would otherwise stay connected, so both are reset
     * after each test.
     */
    @AfterEach
    void disconnect() {
        Client.shift = false;
        Client.disconnect();
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    /**
     * Renders the current screen once into a fresh GuiGraphics and returns what it recorded,
     * texture ids and text alike; the mouse position decides which tooltip appears.
     */
    private static List<String> drawn(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen().render(graphics, mouseX, mouseY, 0);
        return graphics.drawn;
    }

    /**
     * Finds a child widget by its label, or returns null when the screen does not offer it, which
     * the admin test uses to prove a control is absent.
     */
    private static AbstractWidget widget(String label) {
        return screen().children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElse(null);
    }

    private static void click(String label) {
        AbstractWidget widget = widget(label);
        // Clicks one pixel inside the widget's corner and fails if the screen does not handle the
        // click.
        assertTrue(screen().mouseClicked(widget.getX() + 1, widget.getY() + 1, 0), label);
    }

    private static void type(String label, String text) {
        click(label);
        // The click first focuses the text field, so the characters land in it.
        text.chars().forEach(c -> screen().charTyped((char) c, 0));
    }

    /** Clicks the grid cell (column, row) of the stand's page. */
    private static void cell(int column, int row, int button) {
        // The grid starts at (LEFT + 80, TOP + 111) with cells 29.18 by 28.43 pixels apart, so
        // cell(0, 0, b) clicks (262, 175); button 0 is left and 1 is right.
        screen().mouseClicked(LEFT + 80 + column * 29.18, TOP + 111 + row * 28.43, button);
    }

    private static List<ShopSyncPayload.Entry> categories() {
        // This is the client's own copy of the synced shop, so the identity checks below tell
        // whether a sync replaced it.
        return ClientHooks.shop().categories();
    }

    @Test
    void syncsOpenTheirScreensAndRefreshThemWhileShowing() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer ana = test.join("Ana", 0);
            Client.connect(ana);
            ShopService.openStand(ana);
            // openStand opens the stand rather than ShopScreen, and the texture drawn tells which
            // of its two looks is showing.
            assertFalse(screen() instanceof ShopScreen);
            assertTrue(drawn(0, 0).contains("ultimatemodadditions:textures/gui/exchange_stand.png"));
            ShopService.openTiendita(ana);
            assertTrue(drawn(0, 0).contains("ultimatemodadditions:textures/gui/shop_tiendita.png"));
            test.as(ana, "uma shop");
            Screen shop = assertInstanceOf(ShopScreen.class, screen());

            // Without open the screen stays; the balance is new, the categories stay unless the sync reloads them.
            List<ShopSyncPayload.Entry> kept = categories();
            BankService.deposit(test.server, ana.getUUID(), BigInteger.valueOf(12_345));
            // With every flag false, the sync only refreshes: the same screen and the same
            // category list, with a new balance.
            ShopService.send(ana, false, false, false, false);
            assertSame(shop, screen());
            assertSame(kept, categories());
            assertTrue(drawn(0, 0).contains("Balance: " + Money.format(BankService.balance(test.server, ana.getUUID())).getString()));
            // refreshAll sends the categories again, so the client holds a new list of the same
            // size.
            ShopService.refreshAll(test.server);
            assertNotSame(kept, categories());
            assertEquals(kept.size(), categories().size());

            DailyReward.Entry reward = new DailyReward.Entry(5, List.of(new JobDefinition.RewardItem(Items.BREAD, 2)), List.of("say hi"));
            // A first argument of true opens the jobs screen; the next payload, with false,
            // updates it in place.
            PacketDistributor.sendToPlayer(ana, new JobsSyncPayload(true, 2, List.of(new JobsSyncPayload.Job("miner", "Miner", true, 3, 40, 100))));
            Screen jobs = assertInstanceOf(JobsScreen.class, screen());
            assertTrue(drawn(0, 0).contains("Miner: level 3, 40 / 100 XP"));
            PacketDistributor.sendToPlayer(ana, new JobsSyncPayload(false, 2, List.of(new JobsSyncPayload.Job("miner", "Miner", true, 4, 0, 150))));
            assertSame(jobs, screen());
            assertTrue(drawn(0, 0).contains("Miner: level 4, 0 / 150 XP"));
            // A payload of another screen without open leaves the screen showing.
            PacketDistributor.sendToPlayer(ana, new DailySyncPayload(false, 1, List.of()));
            assertSame(jobs, screen());

            // 7,500 seconds is 2 h 5 min, which is how the wait is shown, and the reward's 5 is
            // shown as Mangos.
            PacketDistributor.sendToPlayer(ana, new DailySyncPayload(true, 3,
                    List.of(new DailySyncPayload.Claim(DailyReward.Period.WEEKLY, false, 7_500, reward))));
            Screen daily = assertInstanceOf(DailyScreen.class, screen());
            assertTrue(drawn(0, 0).contains("Weekly: in 2h 5min: 5 Mangos, 2 × Bread, /say hi"));
            // A claim marked ready with no wait shows as ready to claim, and the streak comes from
            // the second field.
            PacketDistributor.sendToPlayer(ana, new DailySyncPayload(false, 4,
                    List.of(new DailySyncPayload.Claim(DailyReward.Period.WEEKLY, true, 0, reward))));
            assertSame(daily, screen());
            assertTrue(drawn(0, 0).containsAll(List.of("Streak: 4 days", "Weekly: ready to claim: 5 Mangos, 2 × Bread, /say hi")));

            // An empty reward list opens the config screen with its empty message.
            PacketDistributor.sendToPlayer(ana, new DailyConfigPayload(true, List.of()));
            Screen config = assertInstanceOf(DailyConfigScreen.class, screen());
            assertTrue(drawn(0, 0).contains("No daily rewards are configured"));
            PacketDistributor.sendToPlayer(ana, new DailyConfigPayload(false, List.of(new DailyConfigPayload.Reward(DailyReward.Period.DAILY, reward))));
            assertSame(config, screen());
            assertTrue(drawn(0, 0).contains("Daily: 5 Mangos, 2 × Bread, /say hi"));
        }
    }

    @Test
    void theStandBrowsesSearchesAndTradesThroughTheServer() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer ana = test.join("Ana", 0);
            Client.connect(ana);
            // A balance of 10^12, so no purchase below is refused for lack of funds.
            BankService.deposit(test.server, ana.getUUID(), BigInteger.TEN.pow(12));
            ShopService.openStand(ana);

            // Back from the first tab to the last (over 20 items), its second page, then its first cell there:
            // bought one, then a stack with shift.
            screen().mouseClicked(LEFT + 57, TOP + 28, 0);
            screen().mouseClicked(LEFT + 247, TOP + 218, 0);
            ShopCategory last = categories().get(categories().size() - 1).category();
            assertTrue(drawn(0, 0).containsAll(List.of(Component.translatable(last.name()).getString(), "2/2")));
            // Item 20 is the first cell of page two, so a page holds 20 items.
            ItemStack wanted = last.items().get(20).stack();
            cell(0, 0, 0);
            Client.shift = true;
            cell(0, 0, 0);
            // One from the plain click and 64 from the shift click make 65.
            assertEquals(65, ana.getInventory().countItem(wanted.getItem()));
            String balance = ClientHooks.shop().balance();
            // After the trades, the client's balance string matches the server's balance.
            assertEquals(BankService.balance(test.server, ana.getUUID()).toString(), balance);
            // Right click sells one, shift right click all of them.
            Client.shift = false;
            cell(0, 0, 1);
            assertEquals(64, ana.getInventory().countItem(wanted.getItem()));
            Client.shift = true;
            cell(0, 0, 1);
            assertEquals(0, ana.getInventory().countItem(wanted.getItem()));
            // Selling everything leaves a higher balance than the one right after the purchases.
            assertTrue(new BigInteger(ClientHooks.shop().balance()).compareTo(new BigInteger(balance)) > 0);

            // The search finds bread across the categories; the tooltip tells its prices, a click buys it.
            Client.shift = false;
            // Opens the search, then focuses its field so that the typed letters go there.
            screen().mouseClicked(LEFT + 13, TOP + 218, 0);
            screen().mouseClicked(LEFT + 80, TOP + 30, 0);
            "bread".chars().forEach(c -> screen().charTyped((char) c, 0));
            ShopItem bread = categories().stream().flatMap(e -> e.category().items().stream())
                    .filter(item -> item.stack().is(Items.BREAD)).findFirst().orElseThrow();
            // Hovering the first result, at the first cell's point, draws bread's tooltip with
            // both prices.
            List<String> tooltip = drawn(LEFT + 80, TOP + 111);
            assertTrue(tooltip.containsAll(List.of("Bread", "Buy: " + price(bread.buy()), "Sell: " + price(bread.sell()))), tooltip.toString());
            cell(0, 0, 0);
            assertEquals(1, ana.getInventory().countItem(Items.BREAD));
            // Escape leaves the search first, then closes the stand.
            screen().keyPressed(256, 0, 0);
            assertInstanceOf(StandScreen.class, screen());
            screen().keyPressed(256, 0, 0);
            assertEquals(null, screen());
        }
    }

    /**
     * Turns a price in mangos into the whole units Money.format is given here, rounding: 1.25
     * becomes 125.
     */
    private static String price(double mangos) {
        return Money.format(BigInteger.valueOf(Math.round(mangos * 100))).getString();
    }

    @Test
    void theShopOffersItsAdminControlsOnlyWithTheNodesAndEachEditLands() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer ana = test.join("Ana", 0);
            Client.connect(ana);
            test.as(ana, "uma shop");
            // A level 0 player gets neither admin control.
            assertEquals(null, widget("Add held item"));
            assertEquals(null, widget("Remove category"));

            ServerPlayer op = test.join("Op", 2);
            // Puts a diamond in the selected hotbar slot, which is the item that Add held item
            // takes.
            op.getInventory().items.set(op.getInventory().selected, new ItemStack(Items.DIAMOND));
            Client.connect(op);
            test.as(op, "uma shop");
            ResourceLocation first = categories().get(0).id();
            // The new item goes at the end of the first category with the two typed prices.
            type("Buy price", "12");
            type("Sell price", "3");
            click("Add held item");
            List<ShopItem> items = ShopService.merged(test.server).get(first).items();
            ShopItem added = items.get(items.size() - 1);
            assertTrue(added.stack().is(Items.DIAMOND));
            assertEquals(List.of(12.0, 3.0), List.of(added.buy(), added.sell()));

            // A picked edit applies to the next item clicked.
            ItemStack second = items.get(1).stack();
            // The picked edit takes the typed buy price, still 12, and applies it to the item
            // clicked next.
            click("Change a price");
            cell(0, 0, 0);
            assertEquals(12.0, ShopService.merged(test.server).get(first).items().get(0).buy());
            click("Remove an item");
            cell(0, 0, 0);
            assertTrue(ItemStack.isSameItemSameComponents(second, ShopService.merged(test.server).get(first).items().get(0).stack()));

            // The category id is built from the name: Rare Ores becomes
            // ultimatemodadditions:custom_rare_ores.
            type("Category name", "Rare Ores");
            click("Add category");
            assertTrue(ShopService.merged(test.server).containsKey(ResourceLocation.parse("ultimatemodadditions:custom_rare_ores")));
            // Remove category drops the category on show, which is still the first one.
            click("Remove category");
            assertFalse(ShopService.merged(test.server).containsKey(first));
        }
    }
}
