/*
 * Tests the welcome event and two pieces it relies on. The first test covers the one-time starting
 * money per key, plus the quest notice and its title, over several restarts. The second covers the
 * Scheduler's tick delays and the dropping of pending tasks at server stop. The third covers
 * EventState's persisted switches, flags, timers and progress. Restarts go through
 * TestServer.restart, so the saved world data carries over.
 */
package dalvevio.ultimatemodadditions.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

class WelcomeEventsTest {
    @TempDir
    Path dir;

    /**
     * Titles are read from the title packets sent to the player's connection, in the order they
     * were sent.
     */
    private static List<String> titles(ServerPlayer player) {
        return player.connection.sent.stream().filter(ClientboundSetTitleTextPacket.class::isInstance)
                .map(packet -> ((ClientboundSetTitleTextPacket) packet).text().getString()).toList();
    }

    @Test
    void paysOncePerKeyAndShowsTheQuestNoticeWithItsTitleOnTheFirstLogin() throws Exception {
        TestServer test = Events.start(dir);
        // Setting the quest_notice gate to false makes the notice show on this server.
        Events.config(test, "welcome", "{quest_notice: {only_with_ftb_quests: false}}");
        ServerPlayer ana = test.join("Ana", 0);
        // A balance of 250_000 is the 2,500 Mangos in the message, so balances are counted in
        // hundredths.
        assertEquals(BigInteger.valueOf(250_000), BankService.balance(test.server, ana.getUUID()));
        // The notice and title are sent later, so 200 ticks pass before checking.
        test.tick(200);
        assertEquals(List.of("Welcome! You were given 2,500 Mangos to start with", "Open your quest book to see what to do next"),
                ana.received.stream().map(line -> line.getString()).toList());
        assertEquals(List.of("Quests"), titles(ana));

        // After a restart, the same money key pays nothing more. The notice is sent again, but its
        // title is not.
        test = test.restart();
        ana = test.join("Ana", 0);
        test.tick(200);
        assertEquals(BigInteger.valueOf(250_000), BankService.balance(test.server, ana.getUUID()));
        assertEquals(List.of("Open your quest book to see what to do next"), ana.received.stream().map(line -> line.getString()).toList());
        assertEquals(List.of(), titles(ana));

        test = test.restart();
        try (TestServer last = test) {
            // A new key pays again: 10 Mangos is 1_000 hundredths, so 250_000 becomes 251_000.
            Events.config(last, "welcome", "{starting_money: {key: 'starting_money_2', mangos: 10}}");
            ana = last.join("Ana", 0);
            assertEquals(BigInteger.valueOf(251_000), BankService.balance(last.server, ana.getUUID()));
        }
    }

    @Test
    void scheduledTasksRunAfterTheirDelayAndAreDroppedWhenTheServerStops() {
        List<String> ran = new ArrayList<>();
        TestServer test = Events.start(dir);
        Scheduler.after(3, () -> ran.add("soon"));
        // A delay of 0 runs on the next tick. A delay of 3 runs on the third tick, which is why
        // only "next tick" is there after 2.
        Scheduler.after(0, () -> ran.add("next tick"));
        test.tick(2);
        assertEquals(List.of("next tick"), ran);
        test.tick(1);
        assertEquals(List.of("next tick", "soon"), ran);
        // This task is still pending when the server stops, and 10 ticks on the restarted server
        // never run it.
        Scheduler.after(5, () -> ran.add("never"));
        try (TestServer again = test.restart()) {
            again.tick(10);
            assertEquals(List.of("next tick", "soon"), ran);
        }
    }

    @Test
    void eventStateKeepsSwitchesFlagsTimersAndProgressAcrossRestarts() {
        UUID player = UUID.randomUUID();
        TestServer test = Events.start(dir);
        EventState state = EventState.get(test.server);
        // Each kind of value is set once so that the restart can show it was persisted.
        state.setEnabled("bee", false);
        state.setFlag(player, "quest_notice_1");
        state.setTimer("boss_last_day", 7);
        state.setProgress(player + ":npc", "2");
        try (TestServer again = test.restart()) {
            EventState loaded = EventState.get(again.server);
            // The "boss" switch was never set and reads as on.
            assertTrue(!loaded.enabled("bee") && loaded.enabled("boss") && loaded.flag(player, "quest_notice_1"));
            // The -1 fallback is not used because 7 was saved.
            assertEquals(7, loaded.timer("boss_last_day", -1));
            assertEquals("2", loaded.progress(player + ":npc"));
        }
    }
}
