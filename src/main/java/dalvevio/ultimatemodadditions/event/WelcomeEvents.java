/*
 * On each server-side login, when EventState has the "welcome" event enabled, grants a one-time
 * starting balance and schedules a quest notice, both read from the welcome config. One-time
 * behaviour is tracked by per-player flags in EventState under keys taken from the config, so
 * changing a key makes that grant or first-join title fire again for every player. Chat and title
 * messages are delayed through Scheduler and are skipped if the player has disconnected by then.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonObject;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "ultimatemodadditions")
public final class WelcomeEvents {
    public static final String ID = "welcome";

    private WelcomeEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        EventState state = EventState.get(player.server);
        if (!state.enabled(ID)) {
            return;
        }
        JsonObject config = EventConfigs.get(EventDefaults.WELCOME);
        startingMoney(player, state, JsonValues.object(config, "starting_money"));
        questNotice(player, state, JsonValues.object(config, "quest_notice"));
    }

    public static BigInteger startingCents() {
        JsonObject money = JsonValues.object(EventConfigs.get(EventDefaults.WELCOME), "starting_money");
        // Reports the configured starting amount in cents for other code to use. Negative settings
        // are clamped to 0, and the 2500-mango default matches startingMoney.
        return Wealth.centsOfMangos(BigInteger.valueOf(Math.max(0L, JsonValues.number(money, "mangos", 2500L))));
    }

    private static void startingMoney(ServerPlayer player, EventState state, JsonObject money) {
        String key = JsonValues.string(money, "key", "starting_money_1");
        long mangos = JsonValues.number(money, "mangos", 2500L);
        // Disabled or non-positive grants return before the flag is set, so turning a grant on
        // later still pays players who logged in while it was off.
        if (!JsonValues.bool(money, "enabled", true) || mangos <= 0 || state.flag(player.getUUID(), key)) {
            return;
        }
        // The flag is recorded before the payout, so the grant is tied to this key only once per
        // player.
        state.setFlag(player.getUUID(), key);
        BigInteger cents = Wealth.centsOfMangos(BigInteger.valueOf(mangos));
        Payout.give(player, cents, UMAConfig.PayTarget.ACCOUNT);
        BankService.sendOwn(player);
        String custom = JsonValues.string(money, "message", "");
        // The default delay is 160 ticks. The lambda captures cents and the message text now, so
        // the later message reports the amount that was actually paid.
        Scheduler.after(JsonValues.integer(money, "delay_ticks", 160), () -> {
            if (!player.hasDisconnected()) {
                Component message = custom.isEmpty()
                    ? Component.translatable("message.ultimatemodadditions.starting_money", Money.format(cents))
                    : Component.literal(custom);
                player.sendSystemMessage(message.copy().withStyle(ChatFormatting.GOLD));
            }
        });
    }

    private static void questNotice(ServerPlayer player, EventState state, JsonObject notice) {
        if (!JsonValues.bool(notice, "enabled", true)) {
            return;
        }
        // With only_with_ftb_quests at its default of true, the notice requires the ftbquests mod
        // to be loaded; setting it to false shows the notice regardless.
        if (!JsonValues.bool(notice, "only_with_ftb_quests", true) || ModIds.loaded("ftbquests")) {
            String key = JsonValues.string(notice, "key", "quest_notice_1");
            // The first-seen flag is set on the first qualifying login even when no title will be
            // shown.
            boolean first = !state.flag(player.getUUID(), key);
            if (first) {
                state.setFlag(player.getUUID(), key);
            }
            // With title_first_join_only at its default of true, the title appears only on the
            // login that set the flag. With it false, the title appears on every login.
            boolean showTitle = !JsonValues.bool(notice, "title_first_join_only", true) || first;
            Scheduler.after(JsonValues.integer(notice, "delay_ticks", 200), () -> {
                if (player.hasDisconnected()) {
                    return;
                }
                String chat = JsonValues.string(notice, "chat_message", "");
                player.sendSystemMessage(chat.isEmpty()
                    ? Component.translatable("message.ultimatemodadditions.quest_notice")
                    .withStyle(ChatFormatting.GOLD)
                    : Component.literal(chat).withStyle(ChatFormatting.GOLD));
                if (showTitle) {
                    String title = JsonValues.string(notice, "title", "");
                    String subtitle = JsonValues.string(notice, "subtitle", "");
                    // Timings are in ticks: 10 to fade in, 100 to stay and 20 to fade out. The
                    // subtitle is sent before the title because the client displays a title when
                    // the title text arrives, and it uses whatever subtitle it already holds.
                    player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 100, 20));
                    player.connection.send(new ClientboundSetSubtitleTextPacket(
                        (subtitle.isEmpty()
                            ? Component.translatable("message.ultimatemodadditions.quest_notice_subtitle")
                            : Component.literal(subtitle)).copy().withStyle(ChatFormatting.YELLOW)));
                    player.connection.send(new ClientboundSetTitleTextPacket(
                        (title.isEmpty()
                            ? Component.translatable("message.ultimatemodadditions.quest_notice_title")
                            : Component.literal(title)).copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                }
            });
        }
    }
}
