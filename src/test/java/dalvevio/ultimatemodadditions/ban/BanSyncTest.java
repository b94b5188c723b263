/*
 * Drives the ban commands on a test server and checks two of their effects. Recipes whose item is
 * banned everywhere for the matching action leave the recipe manager and come back on clear. A
 * connected client receives the list on login and on each change, and shows it in tooltips. Each
 * test writes its bans file before the server starts.
 */
package dalvevio.ultimatemodadditions.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.Client;

/** What follows from the ban list: the server's recipes and the client's view. */
class BanSyncTest {
    @TempDir
    Path dir;

    /**
     * Writes the file before the server starts and drops the cached "bans" entry, so the start
     * reads this file.
     */
    private void bans(String yaml) throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("config/ultimatemodadditions")).resolve("bans.yml"), yaml);
        EventConfigs.forget("bans");
    }

    private static List<String> present(RecipeManager recipes, String... ids) {
        return List.of(ids).stream().filter(id -> recipes.byKey(ResourceLocation.withDefaultNamespace(id)).isPresent()).toList();
    }

    @Test
    void recipesOfItemsBannedEverywhereGoForTheirActionAndComeBack() throws Exception {
        bans("banned: []\ndisabled: []\n");
        try (TestServer test = TestServer.start(dir)) {
            // Recipe ids in the default namespace; present keeps, in this order, the ones still
            // loaded.
            String[] ids = {"tnt", "stick", "iron_ingot_from_smelting_raw_iron", "iron_ingot_from_blasting_raw_iron",
                    "iron_ingot_from_iron_block", "netherite_sword_smithing"};
            test.console("uma ban add craft minecraft:tnt");
            // A ban limited to the Nether is not a ban everywhere, so the stick recipe stays.
            test.console("uma ban in minecraft:the_nether add craft minecraft:stick");
            // A smelt ban on iron_ingot removes both the furnace and the blast furnace recipes,
            // but not the crafting recipe from an iron block.
            test.console("uma ban add smelt minecraft:iron_ingot");
            test.console("uma ban add smith minecraft:netherite_sword");
            // The ticks give the server time to apply the recipe change before the check.
            for (int tick = 0; tick < 10; tick++) test.server.tickServer();
            assertEquals(List.of("stick", "iron_ingot_from_iron_block"), present(test.server.getRecipeManager(), ids));

            test.console("uma ban clear");
            for (int tick = 0; tick < 10; tick++) test.server.tickServer();
            assertEquals(List.of(ids), present(test.server.getRecipeManager(), ids));
        }
    }

    @Test
    void theClientGetsTheListOnLoginAndEachChangeAndShowsItInTooltips() throws Exception {
        bans("banned: ['minecraft:tnt']\ndisabled: []\n");
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer guest = test.join("Guest", 0);
            // Login sends exactly one payload; the plain TNT ban carries (1 << 20) - 1, the low
            // twenty bits set, with false and an empty string in its other fields.
            assertEquals(List.of(new BanSyncPayload(List.of(new BanSyncPayload.Entry(ResourceLocation.withDefaultNamespace("tnt"), (1 << 20) - 1, false, "")))),
                    NetworkRegistry.sent(guest).stream().filter(BanSyncPayload.class::isInstance).toList());
            Client.connect(guest);
            try {
                // The quoted argument passes both actions at once, and the rest of the line
                // becomes the message shown in the tooltip.
                test.console("uma ban add \"craft,place\" minecraft:stick No sticks");
                assertEquals(List.of(new ItemStack(Items.STICK).getHoverName().getString(), "BANNED", "No sticks", "Denied: craft,place"),
                        Client.tooltip(new ItemStack(Items.STICK)).stream().map(Component::getString).toList());
                test.console("uma ban disable minecraft:glass");
                assertEquals(List.of(new ItemStack(Items.GLASS).getHoverName().getString(), "DISABLED", "This item is disabled on this server.", "Denied: all"),
                        Client.tooltip(new ItemStack(Items.GLASS)).stream().map(Component::getString).toList());
                // An item with no ban keeps only its name line.
                assertTrue(Client.tooltip(new ItemStack(Items.DIRT)).size() == 1);
            } finally {
                // Disconnecting in finally keeps the client's static state from reaching other
                // tests.
                Client.disconnect();
            }
        }
    }
}
