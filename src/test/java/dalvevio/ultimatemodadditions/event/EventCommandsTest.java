/*
 * Tests how the event config files and the "uma event" commands behave on a test server. The first
 * test checks that each event's JSON5 file is written from its defaults and that an edit is picked
 * up after the reread interval. The second drives list, status and spawn from the console and from
 * a player, once without op and once with op. It then restarts the server to show that a
 * switched-off event stays off.
 */
package dalvevio.ultimatemodadditions.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.Json5;

import net.minecraft.server.level.ServerPlayer;

class EventCommandsTest {
    @TempDir
    Path dir;

    @Test
    void configFilesAreWrittenFromTheDefaultsAndEditsArePickedUp() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // These are the four events whose files a fresh server writes.
            List<EventConfigs.Spec> specs = List.of(EventDefaults.BEE, EventDefaults.BOSS, EventDefaults.NPC, EventDefaults.WELCOME);
            test.join("Steve", 0);
            test.tick(1);
            for (EventConfigs.Spec spec : specs) {
                Path file = dir.resolve("config/ultimatemodadditions/" + spec.name() + ".json5");
                String text = Files.readString(file);
                // Each file starts with the mod's header and holds a UMA.config call naming the
                // file.
                assertTrue(text.startsWith("// Ultimate Mod Additions - JSON5 file.") && text.contains("UMA.config('" + spec.name() + "'"), text);
                // Parsing the written file gives back exactly the spec's defaults.
                assertEquals(spec.defaults().get(), Json5.readObject(file));
            }
            Files.writeString(dir.resolve("config/ultimatemodadditions/bee.json5"), "{name: 'Buzz'}");
            // Files are looked at again at most once a second.
            Thread.sleep(1100);
            // The reply is cut to the length of "Buzz appeared near Steve", so only the configured
            // name is compared.
            assertEquals("Buzz appeared near Steve", test.console("uma event bee spawn Steve").get(0).substring(0, 24));
        }
    }

    @Test
    void listsSwitchesAndSpawnsEventsForOperators() {
        // No try-with-resources here, because the server is replaced by a restart further down and
        // that one is closed instead.
        TestServer test = Events.start(dir);
        ServerPlayer steve = test.join("Steve", 0);
        // A player without op is refused, and the error points just after "uma".
        assertEquals(List.of("Incorrect argument for command at position 4: uma <--[HERE]"), test.as(steve, "uma event list"));
        assertEquals(List.of("Server events:", "  bee: on - a charged bee drops prizes near players",
                "  boss: on - a boosted boss appears now and then", "  npc_missions: on - NPCs ask for deliveries and give prizes",
                "  welcome: on - starting money and the quest notice"), test.console("uma event list"));
        assertEquals(List.of("The boss event is now off"), test.console("uma event boss status false"));
        assertEquals(4, test.console("uma event list active").size());
        // Even with the boss event switched off, a console spawn still starts it; its reply is the
        // third line.
        assertEquals(List.of("Started the boss event for Steve"), test.console("uma event boss spawn Steve").subList(2, 3));
        assertEquals(List.of("No player was found"), test.console("uma event boss spawn nobody"));
        // The default missions ask for Create's items, which this server lacks.
        assertEquals(List.of("The npc_missions event could not start there"), test.console("uma event npc_missions spawn Steve"));
        // Op level 2 opens the command to the player, and spawn with no target acts on that
        // player.
        test.server.getPlayerList().op(steve.getUUID(), 2);
        assertTrue(test.as(steve, "uma event bee spawn").get(0).startsWith("Charged Bee appeared near Steve and will drop "));

        // The restart keeps the boss switch off and leaves welcome at its default of on.
        test = test.restart();
        try (TestServer again = test) {
            assertEquals(List.of("The boss event is off"), again.console("uma event boss status"));
            assertEquals(List.of("The welcome event is on"), again.console("uma event welcome status"));
        }
    }
}
