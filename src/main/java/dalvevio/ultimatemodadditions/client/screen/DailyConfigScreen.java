/*
 * Lists each configured daily reward from the last DailyConfigPayload the client received, using
 * PanelScreen's period and reward helpers for the wording.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;

import net.minecraft.network.chat.Component;

/** The configured daily rewards, one line per entry with its period. */
public class DailyConfigScreen extends PanelScreen {

    public DailyConfigScreen() {
        super("daily_config");
    }

    @Override
    protected List<Component> lines() {
        DailyConfigPayload config = ClientHooks.dailyConfig();
        List<Component> lines = new ArrayList<>();
        // Null until the first config payload arrives.
        if (config == null || config.rewards().isEmpty()) {
            // An empty reward list shows the same single none line as a missing config.
            lines.add(Component.translatable("screen.ultimatemodadditions.daily_config_none"));
            return lines;
        }
        // One line per reward, in the payload's order.
        for (DailyConfigPayload.Reward reward : config.rewards()) {
            lines.add(Component.translatable("screen.ultimatemodadditions.daily_config_entry", period(reward.period()),
                    reward(reward.entry())));
        }
        return lines;
    }
}
