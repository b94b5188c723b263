package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.compat.ftb.RentNetwork;
import dalvevio.ultimatemodadditions.compat.ftb.RentService;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.network.payload.RentActionPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Client;

class RentNetworkTest {
    @TempDir
    Path dir;

    @Test
    void theTeamsRentIsSentAndTheScreensPayNowIsSettled() {
        try (TestServer test = TestServer.start(dir)) {
            UMAConfig.COMMON.rentEnabled.set(true);
            ServerPlayer alex = test.join("Alex", 0);
            Client.connect(alex);
            RentNetwork.sync(alex, true);
            assertFalse(ClientHooks.rent().hasTeam());

            Team team = FTBTeamsAPI.api().getManager().createParty(alex, "Builders");
            FTBChunksAPI.api().getManager().getOrCreateData(team).claim(Level.OVERWORLD, 0, 0);
            BankService.withdraw(test.server, alex.getUUID(), BankService.balance(test.server, alex.getUUID()));
            PacketDistributor.sendToServer(new RentActionPayload());
            assertEquals("You don't have enough money", alex.received.get(alex.received.size() - 1).getString());
            RentSyncPayload state = ClientHooks.rent();
            assertEquals(List.of(true, "Builders", 1, "1000", true), List.of(state.hasTeam(), state.team(), state.claims(), state.price(), state.canPayNow()));

            BankService.deposit(test.server, alex.getUUID(), BigInteger.valueOf(1_000));
            PacketDistributor.sendToServer(new RentActionPayload());
            assertEquals("Paid 10 Mangos: your team's rent is paid for 7 days 0 hours", alex.received.get(alex.received.size() - 1).getString());
            assertEquals(RentService.period(), ClientHooks.rent().paidRemaining());
            assertEquals(-1L, ClientHooks.rent().graceRemaining());
            Client.disconnect();
        }
    }
}
