/*
 * Tests the charged bee event on a running test server. Each test writes a bee config through
 * Events.config, joins a player, and then drives the event in one of three ways: a console
 * command, posted right-click events, or server ticks. Bees are counted by their tag, and the item
 * stacks lying in the overworld are read back in the order they fell. The first test covers the
 * prize cadence and the bee's departure. The second covers the sneaking summon and the timed spawn
 * limited by a per-player cooldown.
 */
package dalvevio.ultimatemodadditions.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class BeeEventsTest {
    /**
     * The tag the event puts on its bees; Events.tagged finds them by it among the overworld's
     * entities.
     */
    private static final String BEE = "uma_charged_bee";

    @TempDir
    Path dir;

    @Test
    void dropsAPrizeEachWaitThenLeavesWithCoinsAndManualDrops() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // Rounds are fixed at exactly 2, one every 5 ticks, and rare_chance 1 makes every
            // round rare. The emerald is both a rare item and excluded, so the "2x diamond" entry
            // is the only one left, which is why each round drops two diamonds. Spawning is off so
            // that no self-spawned bee changes the count.
            Events.config(test, "bee", """
                    {wait_ticks: 5, rounds_min: 2, rounds_max: 2, rare_chance: 1,
                     rare_items: ['2x minecraft:diamond', 'minecraft:emerald'], excluded: ['minecraft:emerald'],
                     items: ['minecraft:stick'], coins: {items: ['ultimatemodadditions:100_mangos'], min: 2, max: 2},
                     manual_drops: [{item: 'minecraft:apple'}], spawn: {enabled: false}}""");
            ServerPlayer steve = test.join("Steve", 0);
            test.console("uma event bee spawn Steve");
            assertEquals(1, Events.tagged(test, BEE).size());
            // Four ticks is one short of wait_ticks 5, so nothing has fallen yet.
            test.tick(4);
            assertEquals(List.of(), Events.ground(test));
            // By tick 10 two waits have passed, so both rounds have dropped their stacks.
            test.tick(6);
            assertEquals(List.of("2 minecraft:diamond", "2 minecraft:diamond"), Events.ground(test));
            // After the last round the bee leaves, adding the coins (min and max are both 2) and
            // then the manual apple, behind the prizes.
            test.tick(5);
            assertEquals(List.of("2 minecraft:diamond", "2 minecraft:diamond", "2 ultimatemodadditions:100_mangos", "1 minecraft:apple"),
                    Events.ground(test));
            assertEquals(List.of(), Events.tagged(test, BEE));
            // The farewell is the last chat line the player received.
            assertEquals("Charged Bee flew away and left its last gifts", steve.received.get(steve.received.size() - 1).getString());
        }
    }

    @Test
    void comesBySneakingRightClickWithTheSummonerAndByItselfOncePerCooldown() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // The check runs every 20 ticks with chance 1, so the first check always spawns a bee.
            // The 100000-tick cooldown keeps that player from getting a second timed bee during
            // the test.
            Events.config(test, "bee", "{spawn: {check_ticks: 20, chance: 1, player_cooldown_ticks: 100000}}");
            ServerPlayer steve = test.join("Steve", 0);
            // Two honeycomb blocks act as the summoner, so the later count of 1 shows that exactly
            // one was used.
            steve.getInventory().setItem(0, new ItemStack(Items.HONEYCOMB_BLOCK, 2));
            // Without sneaking, the right click summons nothing.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(steve, InteractionHand.MAIN_HAND));
            assertEquals(0, Events.tagged(test, BEE).size());
            steve.setShiftKeyDown(true);
            // While sneaking, the click is canceled, one summoner is consumed and a bee appears.
            PlayerInteractEvent.RightClickItem click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(steve, InteractionHand.MAIN_HAND));
            assertTrue(click.isCanceled());
            assertEquals(1, steve.getMainHandItem().getCount());
            assertEquals(1, Events.tagged(test, BEE).size());

            // The first 20-tick check brings a second bee without any click.
            test.tick(20);
            assertEquals(2, Events.tagged(test, BEE).size());
            double distance = Events.tagged(test, BEE).get(1).distanceToSqr(steve);
            // The squared distance runs from 16 to 242, so the bee is between 4 and 11·√2 ≈ 15.6
            // blocks from the player.
            assertTrue(distance >= 16 && distance <= 2 * 11 * 11, "spawned " + Math.sqrt(distance) + " blocks away");
            // Two more checks fall inside the cooldown, so the count stays at 2.
            test.tick(40);
            assertEquals(2, Events.tagged(test, BEE).size());
        }
    }
}
