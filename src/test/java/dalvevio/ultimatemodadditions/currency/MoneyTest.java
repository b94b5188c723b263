/*
 * Covers the currency layer on a test server: the per-player Bank through BankService, Payout
 * choosing between the account and cash items, Money counting and taking carried cash, and the
 * client's copy of the balance. Amounts are BigIntegers in hundredths of a mango, and cash items
 * come in lucas, mangos, pe and centavos; the payout breakdown below shows a lucas worth 1_000
 * mangos. Some tests turn the bank off, so bankBackOn switches it back on after each test for the
 * ones that follow.
 */
package dalvevio.ultimatemodadditions.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.network.ClientBank;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Client;

class MoneyTest {
    @TempDir
    Path dir;

    private static BigInteger big(long value) {
        return BigInteger.valueOf(value);
    }

    /**
     * Looks up a cash item by its path in the mod's namespace.
     */
    private static Item cash(String name) {
        return BuiltInRegistries.ITEM.get(UMA.id(name));
    }

    /** The cash items in the player's inventory by name, with their counts. */
    private static Map<String, Integer> carried(ServerPlayer player) {
        // Stacks of the same cash item in several slots are summed under one name, and non-cash
        // items are ignored.
        Map<String, Integer> counts = new TreeMap<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() instanceof CashItem) {
                counts.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(), stack.getCount(), Integer::sum);
            }
        }
        return counts;
    }

    @AfterEach
    void bankBackOn() {
        UMAConfig.COMMON.bankEnabled.set(true);
    }

    @Test
    void balancesAreBoundedSetAndSavedWithoutZeros() {
        UUID rich = UUID.randomUUID();
        UUID broke = UUID.randomUUID();
        try (TestServer first = TestServer.start(dir)) {
            // withdraw returns what was actually taken: asking for 800 from 500 takes 500 and
            // leaves zero.
            assertEquals(big(500), BankService.deposit(first.server, rich, big(500)));
            assertEquals(big(500), BankService.withdraw(first.server, rich, big(800)));
            Bank.get(first.server).set(rich, big(Long.MAX_VALUE - 10));
            // From Long.MAX_VALUE - 10 only 10 of the 25 fit, and deposit returns the 10 actually
            // added.
            assertEquals(big(10), BankService.deposit(first.server, rich, big(25)));
            assertEquals(BigInteger.ZERO, BankService.deposit(first.server, broke, BigInteger.ZERO));
            // Depositing zero still opens an account for broke, so two ids are listed in memory.
            assertEquals(2, Bank.get(first.server).accountIds().size());
            try (TestServer second = first.restart()) {
                // After the restart only rich is loaded because the zero balance was not saved,
                // and rich's balance equals Wealth.bankCapacity().
                assertEquals(Wealth.bankCapacity(), BankService.balance(second.server, rich));
                assertEquals(List.of(rich), Bank.get(second.server).accountIds());
            }
        }
    }

    @Test
    void paysToTheAccountOrAsTheFewestCashItems() {
        try (TestServer server = TestServer.start(dir)) {
            // No welcome money on the account.
            server.console("uma event welcome status false");
            ServerPlayer player = server.join("Ana", 0);
            assertEquals("20 Lucas", new ItemStack(cash("20_lucas")).getHoverName().getString());

            // Paid to the account, the whole amount is credited and no cash is given.
            assertEquals(big(1_234_565), Payout.give(player, big(1_234_565), UMAConfig.PayTarget.ACCOUNT));
            assertEquals(big(1_234_565), BankService.balance(server.server, player.getUUID()));
            assertEquals(Map.of(), carried(player));

            // Cash can't make up the last 3 cents: they are not paid.
            assertEquals(big(1_234_565), Payout.give(player, big(1_234_568), UMAConfig.PayTarget.CASH));
            // 1_234_565 hundredths are 12,345.65 mangos, made with the fewest items: 12 lucas as
            // 10 plus 2, 345 mangos as 3×100, 2×20 and 5, and 65 centavos as 50, 10 and 5.
            assertEquals(Map.of("10_lucas", 1, "2_lucas", 1, "100_mangos", 3, "20_mangos", 2, "5_mangos", 1,
                    "50_centavos", 1, "10_centavos", 1, "5_centavos", 1), carried(player));

            // With the bank off an ACCOUNT payout is given as cash: the account stays at 1_234_565
            // while the carried total rises by 100 to 1_234_665, formatted as 12,346.65 with digit
            // grouping.
            UMAConfig.COMMON.bankEnabled.set(false);
            assertEquals(big(100), Payout.give(player, big(100), UMAConfig.PayTarget.ACCOUNT));
            assertEquals(big(1_234_565), BankService.balance(server.server, player.getUUID()));
            assertEquals(big(1_234_665), Money.totalBig(player));
            assertEquals("12,346.65 Mangos", Money.format(Money.totalBig(player)).getString());
        }
    }

    @Test
    void cashThatDoesNotFitIsDroppedAtTheFeet() {
        try (TestServer server = TestServer.start(dir)) {
            ServerPlayer player = server.join("Ana", 0);
            // Filling 35 slots with stone leaves one main-inventory slot free.
            for (int slot = 0; slot < 35; slot++) player.getInventory().items.set(slot, new ItemStack(Items.STONE, 64));
            // 300 is paid as one 2 mangos item and two 50 centavos; the 2 mangos takes the free
            // slot, and the two 50 centavos, finding no room, are dropped as one item entity.
            assertEquals(big(300), Payout.give(player, big(300), UMAConfig.PayTarget.CASH));
            assertEquals(Map.of("2_mangos", 1), carried(player));
            List<ItemStack> dropped = player.level().entities().stream().filter(ItemEntity.class::isInstance)
                    .map(entity -> ((ItemEntity) entity).getItem()).toList();
            assertEquals(1, dropped.size());
            assertTrue(dropped.get(0).is(cash("50_centavos")) && dropped.get(0).getCount() == 2);
        }
    }

    @Test
    void takesCashWithChangeAndRefusesWhenShort() {
        try (TestServer server = TestServer.start(dir)) {
            ServerPlayer player = server.join("Ana", 0);
            player.getInventory().add(new ItemStack(cash("100_mangos")));
            player.getInventory().add(new ItemStack(cash("2_pe"), 2));
            player.getInventory().add(new ItemStack(cash("25_centavos"), 2));

            // The carried total is 10_450, so taking one more than that is refused and nothing is
            // removed.
            assertFalse(Money.take(player, 10_451));
            assertEquals(big(10_450), Money.totalBig(player));

            // 4.50 paid exactly with the two pe and the two quarters, where they fit.
            assertTrue(Money.take(player, 450));
            assertEquals(Map.of("100_mangos", 1), carried(player));

            // 30.50 from a 100 mangos: 69.50 back in mangos and centavos.
            assertTrue(Money.take(player, 3_050));
            // The 6_950 of change comes back as the fewest items: 50, 10, 5 and two 2 mangos, plus
            // one 50 centavos.
            assertEquals(Map.of("50_mangos", 1, "10_mangos", 1, "5_mangos", 1, "2_mangos", 2, "50_centavos", 1),
                    carried(player));
        }
    }

    @Test
    void theClientLearnsItsOwnBalance() {
        try (TestServer server = TestServer.start(dir)) {
            // No welcome money on the account.
            server.console("uma event welcome status false");
            ServerPlayer player = server.join("Ana", 0);
            // The client is connected before sendOwn so the balance has a receiver; the finally
            // block disconnects even when an assertion fails.
            Client.connect(player);
            try {
                BankService.deposit(server.server, player.getUUID(), big(123_456));
                BankService.sendOwn(player);
                assertEquals(big(123_456), ClientBank.own());
            } finally {
                Client.disconnect();
            }
        }
    }
}
