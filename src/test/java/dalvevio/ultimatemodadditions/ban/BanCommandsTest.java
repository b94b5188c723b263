/*
 * Drives the ban commands end to end against a server on a temporary folder and checks their exact
 * chat replies. The first test mixes file rules with rules added in game. It then restarts to
 * prove the added rules persist, and checks that lifting a ban rewrites the file but keeps its
 * header. The second test covers check, the watch toggle, the hit log, purging inventories and the
 * ground, clearing and reloading.
 */
package dalvevio.ultimatemodadditions.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

class BanCommandsTest {
    @TempDir
    Path dir;

    /**
     * Returns the path so the test can read the file back after the commands rewrite it. It is
     * called before the server starts, so the server sees this text.
     */
    private Path bans(String yaml) throws Exception {
        Path file = Files.createDirectories(dir.resolve("config/ultimatemodadditions")).resolve("bans.yml");
        Files.writeString(file, yaml);
        EventConfigs.forget("bans");
        return file;
    }

    @Test
    void addInDisableAndRemoveWithTheirErrorsLastAcrossARestart() throws Exception {
        // The header and blank line are there to be found again after the rewrite. tnt starts out
        // with a file line that bans every action.
        Path file = bans("# kept header\n\nbanned: ['minecraft:tnt']\ndisabled: []\n");
        TestServer test = TestServer.start(dir);
        try {
            // The quotes keep the comma-separated action list as one argument. The words after the
            // item are accepted as free text.
            assertEquals(List.of("Banned minecraft:tnt for: craft,place"), test.console("uma ban add \"craft,place\" minecraft:tnt No TNT here"));
            assertEquals(List.of("Banned minecraft:ender_pearl for: use"), test.console("uma ban in minecraft:the_nether add use minecraft:ender_pearl"));
            assertEquals(List.of("Disabled minecraft:bedrock"), test.console("uma ban disable minecraft:bedrock"));
            assertEquals(List.of("Unknown or empty action list: nope"), test.console("uma ban add nope minecraft:stone"));
            assertEquals(List.of("Unknown item: minecraft:not_an_item"), test.console("uma ban add craft minecraft:not_an_item"));
            // tnt already has a live craft,place line for every dimension, so a second add is
            // refused rather than merged.
            assertEquals(List.of("minecraft:tnt already has a ban line there; remove it first"), test.console("uma ban add use minecraft:tnt"));
            assertEquals(List.of("No ban lines for minecraft:stone"), test.console("uma ban remove minecraft:stone"));
            ServerPlayer op = test.join("Op", 2);
            // A player with an empty hand who names no item gives the command nothing to ban.
            assertEquals(List.of("Hold an item in your main hand, or name one"), test.as(op, "uma ban add consume"));
            op.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.APPLE));
            assertEquals(List.of("Banned minecraft:apple for: consume"), test.as(op, "uma ban add consume"));

            // restart returns a new wrapper on the same folder, so test is reassigned and the
            // finally block closes whichever server is running last.
            test = test.restart();
            // Five rules: the file's tnt line plus the four added in game. The failed adds left
            // nothing behind, and each line is tagged with where it came from.
            assertEquals(List.of("Bans: 5 rules (page 1 of 1)", "  minecraft:tnt [all] * (file)", "  minecraft:tnt [craft,place] * (live)",
                    "  minecraft:ender_pearl [use] minecraft:the_nether (live)", "  minecraft:bedrock [disabled] * (live)",
                    "  minecraft:apple [consume] * (live)"), test.console("uma ban list"));
            // Both tnt lines go, the file one and the live one.
            assertEquals(List.of("Lifted every ban on minecraft:tnt"), test.console("uma ban remove minecraft:tnt"));
            String kept = Files.readString(file);
            // The file is rewritten without tnt, but its leading comment and blank line survive.
            assertTrue(kept.startsWith("# kept header\n\n") && !kept.contains("tnt"), kept);
            // Five rules minus the two tnt lines leaves 3.
            assertEquals("Bans: 3 rules (page 1 of 1)", test.console("uma ban list").get(0));
        } finally {
            test.close();
        }
    }

    @Test
    void checkLogWatchPurgeClearAndReload() throws Exception {
        // With ops_bypass off, the level 2 staff player is checked like anyone else, which is why
        // check reports denials for them.
        bans("ops_bypass: false\nlog_all: true\nbanned: []\ndisabled: []\n");
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer staff = test.join("Staff", 2);
            ServerPlayer guest = test.join("Thrower", 0);
            ServerPlayer other = test.join("Other", 0);
            test.console("uma ban add \"pickup,drop\" minecraft:diamond Shiny");
            staff.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND));
            List<String> check = List.of("minecraft:diamond: 1 matching rules", "  minecraft:diamond [pickup,drop] * (live)",
                    "Denied to you here: pickup, drop");
            assertEquals(check, test.as(staff, "uma ban check"));
            assertEquals(check, test.as(staff, "uma ban info"));
            // Stone has no rule. Index 1 is the verdict line, after the match count.
            assertEquals("Nothing is denied to you here", test.as(staff, "uma ban check minecraft:stone").get(1));
            // With no player behind the console, check has no hand or position to judge.
            assertEquals(List.of("A player is required to run this command here"), test.console("uma ban check"));

            assertEquals(List.of("You now see ban hits as they happen"), test.as(staff, "uma ban watch"));
            ItemEntity thrown = new ItemEntity(guest.level(), 0, 0, 0, new ItemStack(Items.DIAMOND));
            // Posting the toss event directly shows whether the ban handler cancelled it. The
            // watching staff player then receives a line for the hit.
            assertTrue(NeoForge.EVENT_BUS.post(new ItemTossEvent(thrown, guest)).isCanceled());
            assertEquals("[Bans] Thrower: minecraft:diamond, drop in minecraft:overworld", staff.received.get(staff.received.size() - 1).getString());
            assertEquals(List.of("Latest ban hits (1)", "  0s  Thrower  minecraft:diamond  drop  minecraft:overworld"), test.console("uma ban log Thrower"));
            assertEquals(List.of("You no longer see ban hits"), test.as(staff, "uma ban watch"));

            // The thrower holds 3 diamonds in the ender chest and 2 on the cursor. With the
            // diamond returned from the refused toss, that makes 3 + 2 + 1 = 6, while the apple in
            // slot 9 must stay.
            guest.getEnderChestInventory().setItem(3, new ItemStack(Items.DIAMOND, 3));
            guest.containerMenu.setCarried(new ItemStack(Items.DIAMOND, 2));
            guest.getInventory().setItem(9, new ItemStack(Items.APPLE));
            other.getInventory().add(new ItemStack(Items.DIAMOND));
            test.server.getLevel(Level.NETHER).addFreshEntity(new ItemEntity(test.server.getLevel(Level.NETHER), 0, 0, 0, new ItemStack(Items.DIAMOND, 4)));
            // The thrower also got the thrown diamond back.
            assertEquals(List.of("Purged 6 banned items from 1 players and 0 from the ground"), test.console("uma ban purge Thrower"));
            assertTrue(guest.containerMenu.getCarried().isEmpty() && guest.getEnderChestInventory().isEmpty());
            assertEquals(1, guest.getInventory().countItem(Items.APPLE));
            // The thrower is already empty, so what is left is Staff's held diamond and Other's
            // one, 1 + 1 = 2 from 2 players, plus the stack of 4 lying in the nether.
            assertEquals(List.of("Purged 2 banned items from 2 players and 4 from the ground"), test.console("uma ban purge"));
            assertFalse(test.server.getLevel(Level.NETHER).entities().stream().anyMatch(entity -> entity instanceof ItemEntity));

            // Only the live diamond line existed; the file held no rules.
            assertEquals(List.of("Cleared 1 ban lines (0 from the file, 1 added in game)"), test.console("uma ban clear"));
            // After clear, reloading reads the file's empty lists again, so nothing is left.
            assertEquals(List.of("Bans applied again: 0 rules"), test.console("uma ban reload"));
        }
    }
}
