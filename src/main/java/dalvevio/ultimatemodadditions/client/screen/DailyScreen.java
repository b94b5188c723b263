/*
 * Lists the player's daily reward state from the last DailySyncPayload: a streak line first, then
 * one line per claim, green when it is ready and otherwise showing the time left.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** The player's daily rewards: the streak, then per period what it gives and when it can be claimed. */
public class DailyScreen extends PanelScreen {

    public DailyScreen() {
        super("daily");
    }

    @Override
    protected List<Component> lines() {
        DailySyncPayload daily = ClientHooks.daily();
        List<Component> lines = new ArrayList<>();
        // The streak line always comes first, even with no claims.
        lines.add(Component.translatable("screen.ultimatemodadditions.daily_streak", daily.streak()));
        // A remaining time of 5430 seconds shows as 1 hour and 30 minutes (5430 / 3600 = 1, and
        // 1830 / 60 = 30); leftover seconds are dropped.
        for (DailySyncPayload.Claim claim : daily.claims()) {
            // The wait is in seconds, shown as hours and minutes.
            lines.add(claim.ready()
                    ? Component.translatable("screen.ultimatemodadditions.daily_ready", period(claim.period()),
                            reward(claim.reward())).withStyle(ChatFormatting.GREEN)
                    : Component.translatable("screen.ultimatemodadditions.daily_wait", period(claim.period()),
                            claim.remaining() / 3600, claim.remaining() % 3600 / 60, reward(claim.reward())));
        }
        return lines;
    }
}
