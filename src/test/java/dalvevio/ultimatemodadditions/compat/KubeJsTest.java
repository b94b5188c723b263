package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.ScriptedConfigs;

class KubeJsTest {
    @TempDir
    Path dir;

    @Test
    void serverScriptsConfigureAndBanAndANewLoadClearsThem() throws Exception {
        Path scripts = Files.createDirectories(dir.resolve("kubejs/server_scripts"));
        Files.writeString(scripts.resolve("uma.js"), """
                // The plugin from kubejs.plugins.txt gave the scripts UMA.
                UMA.config('bans', {enabled: false, log: {keep: 5}})
                UMA.ban('craft', 'minecraft:tnt', 'No TNT');
                """);
        EventConfigs.Spec spec = new EventConfigs.Spec("bans", "", JsonObject::new, true);
        try (TestServer test = TestServer.start(dir)) {
            JsonObject merged = EventConfigs.get(spec);
            assertEquals(false, merged.get("enabled").getAsBoolean());
            assertEquals(5, merged.getAsJsonObject("log").get("keep").getAsInt());
            assertEquals(Map.of("craft", List.of("minecraft:tnt|No TNT")), ScriptedConfigs.bans());

            Files.writeString(scripts.resolve("uma.js"), "UMA.ban('use', 'minecraft:stick', '')");
            test.restart().close();
            // The bans file now exists with its own values, so the script-only key tells the override is gone.
            assertNull(EventConfigs.get(spec).get("log"));
            assertEquals(Map.of("use", List.of("minecraft:stick")), ScriptedConfigs.bans());
        }
    }
}
