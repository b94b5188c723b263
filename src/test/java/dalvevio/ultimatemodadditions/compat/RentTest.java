/*
 * Calls RentService directly for one team and checks each PayResult: no claimed chunks, too little
 * money in the payer's account, paid, and paid too far ahead. Rent is charged per claimed chunk
 * from the paying player's bank account, each payment extends the team's paid time by one period,
 * and the paid time survives a restart.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.compat.ftb.RentService;
import dalvevio.ultimatemodadditions.compat.ftb.RentService.PayResult;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

class RentTest {
    @TempDir
    Path dir;

    @Test
    void payingNowChargesTheClaimsAndExtendsThePaidTimeOrSaysWhyNot() {
        TestServer test = TestServer.start(dir);
        ServerPlayer alex = test.join("Alex", 0);
        Team team = FTBTeamsAPI.api().getManager().createParty(alex, "Builders");
        assertEquals(PayResult.NO_CHUNKS, RentService.payNow(test.server, team, alex));

        ChunkTeamData claims = FTBChunksAPI.api().getManager().getOrCreateData(team);
        claims.claim(Level.OVERWORLD, 0, 0);
        // Claims in two dimensions count as two chunks, so a period costs 20 mangos, or 2_000
        // hundredths.
        claims.claim(Level.NETHER, 0, 0);
        // Two chunks cost 20 mangos a period; the welcome money is taken out first.
        BankService.withdraw(test.server, alex.getUUID(), BankService.balance(test.server, alex.getUUID()));
        BankService.deposit(test.server, alex.getUUID(), BigInteger.valueOf(1_999));
        // 1_999 is one short of the 2_000 owed, so the payment is refused and nothing is
        // withdrawn.
        assertEquals(PayResult.NO_FUNDS, RentService.payNow(test.server, team, alex));
        assertEquals(BigInteger.valueOf(1_999), BankService.balance(test.server, alex.getUUID()));

        // The deposit brings the account to 4_000, enough for exactly two periods.
        BankService.deposit(test.server, alex.getUUID(), BigInteger.valueOf(2_001));
        test.server.tickServer();
        // The clock is read right before paying; the first payment sets the paid time to exactly
        // this value plus one period.
        long now = RentService.now(test.server);
        assertEquals(PayResult.PAID, RentService.payNow(test.server, team, alex));
        assertEquals(now + RentService.period(), RentService.paidUntil(team));
        // With one period left one more may be paid, then no more.
        assertEquals(PayResult.PAID, RentService.payNow(test.server, team, alex));
        // The third payment reports AHEAD even though the account is also empty, so the paid-ahead
        // limit is checked before funds.
        assertEquals(PayResult.AHEAD, RentService.payNow(test.server, team, alex));
        assertEquals(BigInteger.ZERO, BankService.balance(test.server, alex.getUUID()));

        try (TestServer again = test.restart()) {
            // The restarted server reads back the paid time of now plus two periods.
            assertEquals(now + 2 * RentService.period(), RentService.paidUntil(team));
        }
    }
}
