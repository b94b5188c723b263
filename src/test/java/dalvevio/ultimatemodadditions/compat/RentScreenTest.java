/*
 * Follows the rent screen on the client side against a running test server: the uma rent command
 * opens RentScreen, a server sync refreshes that same screen, and its pay button sends a payment
 * whose outcome comes back as a chat message. The drawn helper renders the screen once and returns
 * the strings it drew, which is how the screen's text is checked. The client is connected before
 * the command so the screen can open, and disconnected at the end.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import dalvevio.ultimatemodadditions.client.screen.RentScreen;
import dalvevio.ultimatemodadditions.compat.ftb.RentNetwork;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import standin.Client;

class RentScreenTest {
    @TempDir
    Path dir;

    /**
     * Renders at mouse position 0,0 with a zero partial tick; each call uses a new GuiGraphics so
     * only the current frame's text is returned.
     */
    private static List<String> drawn(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @Test
    void umaRentOpensTheScreenAndRefreshesItAfterThePayButton() {
        try (TestServer test = TestServer.start(dir)) {
            UMAConfig.COMMON.rentEnabled.set(true);
            ServerPlayer alex = test.join("Alex", 0);
            Client.connect(alex);
            test.as(alex, "uma rent");
            Screen rent = assertInstanceOf(RentScreen.class, Minecraft.getInstance().screen);
            assertTrue(drawn(rent).contains("You are not in a team"));
            // With no team there is no pay button, so the screen has no child widgets.
            assertTrue(rent.children().isEmpty());

            Team team = FTBTeamsAPI.api().getManager().createParty(alex, "Builders");
            FTBChunksAPI.api().getManager().getOrCreateData(team).claim(Level.OVERWORLD, 0, 0);
            // After the claim the rent data is pushed again; the open screen instance is kept and
            // updated rather than replaced.
            RentNetwork.sync(alex, false);
            assertSame(rent, Minecraft.getInstance().screen);
            // One claimed chunk costs 10 mangos per 7-day period, and nothing has been paid yet.
            assertTrue(drawn(rent).containsAll(List.of("Team Builders: 1 claimed chunks", "Rent: 10 Mangos every 7 days", "Not paid")));
            // With an empty account the pay button is refused and nothing is paid.
            BankService.withdraw(test.server, alex.getUUID(), BankService.balance(test.server, alex.getUUID()));
            // Once the player has a team the pay button is the first child; clicking one pixel
            // inside its corner with button 0 counts as a press.
            AbstractWidget pay = rent.children().get(0);
            assertTrue(rent.mouseClicked(pay.getX() + 1, pay.getY() + 1, 0));
            // The refusal arrives as the last chat message the player received, and the screen
            // still shows the rent as unpaid.
            assertEquals("You don't have enough money", alex.received.get(alex.received.size() - 1).getString());
            assertTrue(drawn(rent).contains("Not paid"));

            // 1_000 hundredths is exactly the 10 mangos of rent, so the second press succeeds and
            // the same screen instance now shows 7 days paid.
            BankService.deposit(test.server, alex.getUUID(), BigInteger.valueOf(1_000));
            assertTrue(rent.mouseClicked(pay.getX() + 1, pay.getY() + 1, 0));
            assertEquals("Paid 10 Mangos: your team's rent is paid for 7 days 0 hours", alex.received.get(alex.received.size() - 1).getString());
            assertSame(rent, Minecraft.getInstance().screen);
            assertTrue(drawn(rent).contains("Paid for 7 days 0 hours"));
            Client.disconnect();
        }
    }
}
