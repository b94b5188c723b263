/*
 * Checks /uma help from the console and from a player. The overview lists sections and each
 * section lists its commands. A player sees only the sections and lines that their level or
 * permission nodes allow, and hidden sections are also left out of suggestions and refused by
 * name.
 */
package dalvevio.ultimatemodadditions.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.shop.ShopPermissions;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.handler.IPermissionHandler;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

class UMAHelpTest {
    @TempDir
    Path dir;

    @AfterEach
    void noHandler() {
        // The permission handler is global, so it is cleared after each test.
        PermissionAPI.setHandler(null);
    }

    @Test
    void consoleSeesTheSectionsAndTheirLines() {
        try (TestServer test = TestServer.start(dir)) {
            List<String> overview = test.console("uma help");
            assertEquals("Ultimate Mod Additions commands", overview.get(0));
            assertTrue(overview.contains("/uma help admin - Administration"));
            // FTB Chunks is not loaded, so the rent section is hidden.
            assertFalse(overview.stream().anyMatch(line -> line.startsWith("/uma help rent")));
            assertTrue(test.console("uma help admin").contains("/uma ban remove <item> - Lifts every ban on an item"));
            assertEquals(List.of("Unknown help section: nope"), test.console("uma help nope"));
            // A hidden section is refused just like an unknown one.
            assertEquals(List.of("Unknown help section: rent"), test.console("uma help rent"));
        }
    }

    @Test
    void aPlayerSeesOnlyWhatTheyMayUse() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer player = test.join("Alex", 0);
            assertFalse(test.as(player, "uma help").contains("/uma help admin - Administration"));
            assertEquals(List.of("Unknown help section: admin"), test.as(player, "uma help admin"));
            assertFalse(test.as(player, "uma help shop").contains("/uma shop admin - Opens the shop's admin view"));
            // Completing "uma help a" offers nothing, since admin is hidden from this player.
            List<String> suggested = test.server.getCommands().getDispatcher()
                    .getCompletionSuggestions("uma help a", player.createCommandSourceStack()).join()
                    .getList().stream().map(suggestion -> suggestion.getText()).toList();
            assertEquals(List.of(), suggested);

            // A permission handler grants the shop edit node to this player alone.
            PermissionAPI.setHandler(new IPermissionHandler() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> T getPermission(ServerPlayer who, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
                    return (T) Boolean.valueOf(node == ShopPermissions.EDIT);
                }
            });
            List<String> shop = test.as(player, "uma help shop");
            assertTrue(shop.contains("/uma shop admin - Opens the shop's admin view"));
            // The edit node alone does not bring in the reset line.
            assertFalse(shop.contains("/uma shop reset - Resets the shop's edits"));
        }
    }
}
