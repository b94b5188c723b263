/*
 * Starts a test server in a temporary folder and checks the FTB integration from outside: the
 * bundled echo data loaded by FTB Echoes, the stage and currency providers that FTB Library hands
 * out, and the uma echo command. Each test opens its own TestServer in try-with-resources, so the
 * server is closed even when an assertion fails. Values set through UMAConfig.COMMON and saved
 * carry into the server started by restart(), which is how the pack switch is checked. Money
 * amounts are in hundredths of a mango, so a bank balance of 1_050 is 10 whole mangos.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import dev.ftb.mods.ftbechoes.FTBEchoes;
import dev.ftb.mods.ftblibrary.integration.currency.CurrencyHelper;
import dev.ftb.mods.ftblibrary.integration.currency.CurrencyProvider;
import dev.ftb.mods.ftblibrary.integration.stages.StageHelper;
import dev.ftb.mods.ftblibrary.integration.stages.StageProvider;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

import net.minecraft.server.level.ServerPlayer;

class FtbEchoesTest {
    @TempDir
    Path dir;

    @Test
    void echoesPackServesTheBundledEchoesWithInstalledItemsAndTheOpenStageIsHeld() {
        try (TestServer test = TestServer.start(dir)) {
            JsonObject stage = FTBEchoes.echoes().get(UMA.id("echo_first_steps"))
                    .getAsJsonArray("stages").get(0).getAsJsonObject();
            // The unlock and the reward item of a mod that is not installed are left out.
            assertEquals(1, stage.getAsJsonArray("shop_unlock").size());
            assertEquals("minecraft:bread", stage.getAsJsonArray("shop_unlock").get(0).getAsJsonObject()
                    .getAsJsonObject("item").get("id").getAsString());
            assertEquals(1, stage.getAsJsonObject("completion_reward").getAsJsonArray("item").size());

            // Joining runs the login path, so the open stage is already held before anything adds
            // it, while chapter_two starts absent and is present only after the provider's add.
            ServerPlayer player = test.join("Alex", 0);
            StageProvider stages = StageHelper.getInstance().getProvider();
            assertTrue(stages.has(player, "uma_echoes_open"));
            assertFalse(stages.has(player, "chapter_two"));
            stages.add(player, "chapter_two");
            assertTrue(stages.has(player, "chapter_two"));

            // Turned off, the pack is left out when the packs are next found.
            UMAConfig.COMMON.echoesPack.set(false);
            UMAConfig.COMMON.echoesPack.save();
            // The restarted server is closed at once; the lookup after it expects the echo to be
            // absent because the disabled pack was skipped when packs were found on that start.
            test.restart().close();
            assertNull(FTBEchoes.echoes().get(UMA.id("echo_first_steps")));
        }
    }

    @Test
    void mangosAreFtbLibrarysCurrencyInTheBankOrInCash() {
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer player = test.join("Alex", 0);
            CurrencyProvider mangos = CurrencyHelper.getInstance().getProvider();
            // The welcome money is taken out first.
            BankService.withdraw(test.server, player.getUUID(), BankService.balance(test.server, player.getUUID()));
            BankService.deposit(test.server, player.getUUID(), BigInteger.valueOf(1_050));
            // The provider counts whole mangos, so 1_050 hundredths floors to 10; taking 11 is
            // refused, taking 4 leaves 650, and giving 2 brings it to 850.
            assertEquals(10, mangos.getTotalCurrency(player));
            assertFalse(mangos.takeCurrency(player, 11));
            assertTrue(mangos.takeCurrency(player, 4));
            mangos.giveCurrency(player, 2);
            assertEquals(BigInteger.valueOf(850), BankService.balance(test.server, player.getUUID()));

            // With the bank off the provider works on carried cash and ignores the account: giving
            // 3 mangos gives 300 in cash while the account still holds 850, and taking 1 leaves
            // 200.
            UMAConfig.COMMON.bankEnabled.set(false);
            mangos.giveCurrency(player, 3);
            assertEquals(3, mangos.getTotalCurrency(player));
            assertTrue(mangos.takeCurrency(player, 1));
            assertEquals(BigInteger.valueOf(200), Money.totalBig(player));
        }
    }

    @Test
    void echoCommandSuggestsTheBundledEchoesAndOpensOneForEachTarget() {
        try (TestServer test = TestServer.start(dir)) {
            test.join("Alex", 0);
            test.join("Steve", 0);
            // The completions for the partial command "uma echo " are reduced to their texts; the
            // bundled echo is offered as first_steps, although it opens as
            // ultimatemodadditions:echo_first_steps.
            List<String> suggested = test.server.getCommands().getDispatcher()
                    .getCompletionSuggestions("uma echo ", test.server.createCommandSourceStack()).join()
                    .getList().stream().map(suggestion -> suggestion.getText()).toList();
            assertEquals(List.of("first_steps"), suggested);
            // The @a selector expands to both joined players, and one console line is logged per
            // target, Alex before Steve.
            assertEquals(List.of("[FTB Echoes] Alex opened ultimatemodadditions:echo_first_steps",
                    "[FTB Echoes] Steve opened ultimatemodadditions:echo_first_steps"), test.console("uma echo first_steps @a"));
            // An unknown echo name gives only the "Unknown echo" reply and opens nothing for Alex.
            assertEquals(List.of("Unknown echo"), test.console("uma echo nope Alex"));
        }
    }
}
