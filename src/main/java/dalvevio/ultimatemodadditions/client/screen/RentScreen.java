/*
 * Shows the team's rent from the last RentSyncPayload and, when the sync allows it, a button that
 * asks the server to pay. The lines come from lines() through PanelScreen, and init adds the
 * button below them using bottom(), so the lines must be read first.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.network.payload.RentActionPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The rent of the player's team: its claims, the price per period, how long the rent is paid for or how much
 * grace is left, and a pay button when the sync says the team can pay now.
 */
public class RentScreen extends PanelScreen {

    public RentScreen() {
        super("rent");
    }

    @Override
    protected void init() {
        // Must run first: it caches the lines that bottom() measures when placing the button.
        super.init();
        RentSyncPayload rent = ClientHooks.rent();
        // There is no button before the first sync arrives, or when the sync says the team can't
        // pay yet.
        if (rent != null && rent.canPayNow()) {
            // The server settles the payment and answers with the new rent state, which refreshes this screen.
            addRenderableWidget(Button.builder(Component.translatable("screen.ultimatemodadditions.rent_pay"),
                    b -> PacketDistributor.sendToServer(new RentActionPayload()))
                    .bounds(width / 2 - 50, bottom(), 100, 20).build());
        }
    }

    @Override
    protected List<Component> lines() {
        RentSyncPayload rent = ClientHooks.rent();
        List<Component> lines = new ArrayList<>();
        // A missing sync and a player without a team both end with the single no-team line.
        if (rent == null || !rent.hasTeam()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.rent_no_team"));
            return lines;
        }
        lines.add(Component.translatable("screen.ultimatemodadditions.rent_team", rent.team(), rent.claims()));
        // The price arrives as a string and is parsed with Wealth.parse before formatting.
        lines.add(Component.translatable("screen.ultimatemodadditions.rent_price",
                Money.format(Wealth.parse(rent.price())), rent.periodDays()));
        // Any positive paid time shows the paid line; zero or less shows the unpaid line instead.
        if (rent.paidRemaining() > 0) {
            lines.add(Component.translatable("screen.ultimatemodadditions.rent_paid",
                    duration(rent.paidRemaining(), rent.dayLength())).withStyle(ChatFormatting.GREEN));
        } else {
            lines.add(Component.translatable("screen.ultimatemodadditions.rent_unpaid").withStyle(ChatFormatting.YELLOW));
        }
        // -1 means not overdue; from 0 up it is the grace left before the claims are at risk.
        if (rent.graceRemaining() >= 0) {
            lines.add(Component.translatable("screen.ultimatemodadditions.rent_grace",
                    duration(rent.graceRemaining(), rent.dayLength())).withStyle(ChatFormatting.RED));
        }
        return lines;
    }

    /** Ticks as days and hours, the way the server words them. */
    private static Component duration(long ticks, long dayLength) {
        // max(1, ...) keeps a zero day length from dividing by zero; with a day of 24000, 36000
        // ticks read as 1 day and 12 hours.
        long day = Math.max(1, dayLength);
        return Component.translatable("message.ultimatemodadditions.rent_duration", ticks / day, ticks % day * 24 / day);
    }
}
