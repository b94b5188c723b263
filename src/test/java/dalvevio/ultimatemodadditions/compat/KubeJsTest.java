/*
 * Checks that KubeJS server scripts can call the UMA binding to change the ban config and add ban
 * rules, and that a restart reloads the scripts from disk so the old script's effects are gone.
 * The script file is written before the server starts because scripts are read on start; the
 * scripted helper keeps only the rules whose origin is kubejs.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.ban.BanService;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class KubeJsTest {
    @TempDir
    Path dir;

    @Test
    void serverScriptsConfigureAndBanAndANewLoadClearsThem() throws Exception {
        Path scripts = Files.createDirectories(dir.resolve("kubejs/server_scripts"));
        Files.writeString(scripts.resolve("uma.js"), """
                // The plugin from kubejs.plugins.txt gave the scripts UMA.
                UMA.config('bans', {banned: ['minecraft:bedrock'], feedback: {volume: 0.5}})
                UMA.ban('craft', 'minecraft:tnt', 'No TNT');
                """);
        try (TestServer test = TestServer.start(dir)) {
            assertEquals(List.of("minecraft:bedrock"), BanService.config().getAsJsonArray("banned").asList().stream()
                    .map(id -> id.getAsString()).toList());
            assertEquals(0.5, BanService.config().getAsJsonObject("feedback").get("volume").getAsDouble());
            // The script's third argument becomes the rule's message, printed inside the brackets
            // of the messages list.
            assertEquals(List.of("craft (kubejs): [No TNT]"), scripted(test.server, new ItemStack(Items.TNT)));

            // Overwriting the script and restarting replaces its effects: the feedback volume is
            // back at 1.0, the TNT rule is gone, and the new stick rule, given an empty string,
            // has an empty message list.
            Files.writeString(scripts.resolve("uma.js"), "UMA.ban('use', 'minecraft:stick', '')");
            try (TestServer again = test.restart()) {
                assertEquals(1.0, BanService.config().getAsJsonObject("feedback").get("volume").getAsDouble());
                assertEquals(List.of(), scripted(again.server, new ItemStack(Items.TNT)));
                assertEquals(List.of("use (kubejs): []"), scripted(again.server, new ItemStack(Items.STICK)));
            }
        }
    }

    /**
     * Each remaining rule is rendered as its describe text, a colon and its message list, so one
     * string checks the action, origin and messages together.
     */
    private static List<String> scripted(MinecraftServer server, ItemStack stack) {
        return BanService.rulesFor(server, stack).stream().filter(rule -> rule.origin().equals("kubejs"))
                .map(rule -> BanService.describe(rule) + ": " + rule.data().messages()).toList();
    }
}
