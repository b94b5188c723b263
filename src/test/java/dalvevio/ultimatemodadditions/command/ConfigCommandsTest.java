/*
 * Exercises /uma config on a test server. Viewing sections and keys always works, while set and
 * reset work only with developer mode on in developer.properties, and only for a player listed
 * there by UUID. The properties file is read at most once a second, so each test sleeps past that
 * before relying on it. Values that are set survive a restart.
 */
package dalvevio.ultimatemodadditions.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;

class ConfigCommandsTest {
    @TempDir
    Path dir;

    @Test
    void viewsAndRefusesEditsWhileDeveloperModeIsOff() throws Exception {
        try (TestServer test = TestServer.start(dir)) {
            // Developer mode is read at most once a second.
            Thread.sleep(1100);
            assertTrue(test.console("uma config").get(0).startsWith("Developer mode: false"));
            // Reading developer mode writes the properties file when it is missing.
            assertTrue(Files.exists(dir.resolve("config/ultimatemodadditions/developer.properties")));
            assertTrue(test.console("uma config list").get(0).startsWith("Config sections: bank (1), shop ("));
            // Section names match regardless of case.
            assertTrue(test.console("uma config list SHOP").contains("shop.sell_enabled = true"));
            assertEquals(List.of("Unknown config key or section: nope"), test.console("uma config list nope"));
            assertEquals(List.of("shop.max_amount = 64 (default 64)", "Most items one buy or sell request may move."),
                    test.console("uma config get shop.max_amount"));
            assertEquals(List.of("Developer mode is off: turn it on in config/ultimatemodadditions/developer.properties."),
                    test.console("uma config set shop.max_amount 10"));
            // The refused set leaves the value at its default.
            assertEquals(64, UMAConfig.COMMON.shopMaxAmount.get());
        }
    }

    @Test
    void developersSetAndResetValuesThatLastAcrossRestarts() throws Exception {
        Path properties = dir.resolve("config/ultimatemodadditions/developer.properties");
        // The directory must exist before the properties file is written below.
        Files.createDirectories(properties.getParent());
        ServerPlayer listed;
        // Not in try-with-resources, since restart replaces test and finally has to close the
        // newest server.
        TestServer test = TestServer.start(dir);
        try {
            // Level 4 alone does not allow editing; only the UUID listed below does.
            ServerPlayer stranger = test.join("Stranger", 4);
            listed = test.join("Dev", 2);
            Files.writeString(properties, "developerMode=true\ndevelopers=" + listed.getUUID() + "\n");
            Thread.sleep(1100);
            assertEquals(List.of("Unknown config key or section: shop.nope"), test.console("uma config set shop.nope 1"));
            assertEquals(List.of("Invalid value for shop.max_amount: 5.5"), test.console("uma config set shop.max_amount 5.5"));
            // Zero is out of range; only the first line of the reply is checked.
            assertEquals("Invalid value for shop.max_amount: 0", test.console("uma config set shop.max_amount 0").get(0));
            assertEquals(List.of("You are not listed in developers in config/ultimatemodadditions/developer.properties."),
                    test.as(stranger, "uma config set shop.max_amount 10"));
            // Run as another entity, or from a command block (level 2, no entity), it is refused too.
            test.server.getCommands().performPrefixedCommand(listed.createCommandSourceStack()
                    .withEntity(EntityType.BEE.create(test.server.overworld())), "uma config set shop.max_amount 10");
            test.server.getCommands().performPrefixedCommand(test.server.createCommandSourceStack().withPermission(2), "uma config set shop.max_amount 10");
            assertEquals(64, UMAConfig.COMMON.shopMaxAmount.get());
            ServerPlayer notOp = test.join("Guest", 0);
            // Below operator level, the set branch does not parse at all.
            assertTrue(test.as(notOp, "uma config set shop.max_amount 10").get(0).startsWith("Incorrect argument for command"));

            assertEquals(List.of("Set shop.max_amount from 64 to 10"), test.as(listed, "uma config set shop.max_amount 10"));
            // The other listed operators are told; the console gets its reply.
            assertEquals(List.of("Set demand.tiers from [16:5, 64:10, 256:25] to [1:2]",
                    "[to Dev] Server changed demand.tiers: [16:5, 64:10, 256:25] -> [1:2]"), test.console("uma config set demand.tiers [1:2]"));
            // Boolean values are read without regard to case.
            assertEquals("Set bank.enabled from true to false", test.console("uma config set bank.enabled FALSE").get(0));
            // The restart keeps the directory, so the edits must come back from disk.
            test = test.restart();
            assertEquals("shop.max_amount = 10 (default 64)", test.console("uma config get shop.max_amount").get(0));
            assertEquals(List.of("1:2"), UMAConfig.COMMON.demandTiers.get());
            assertEquals(List.of("Set bank.enabled from false to true"), test.console("uma config reset bank.enabled"));
            assertTrue(UMAConfig.COMMON.bankEnabled.get());
        } finally {
            test.close();
        }
    }
}
