/*
 * Tests the NPC missions event on a test server. NPCs are spawned either by the spawn period
 * ticking or by a console command. The talk helper posts an entity-interact event for the player
 * and returns only the chat lines that interaction added. Across several talks, the NPC states its
 * mission, takes partial deliveries and finally pays out. The second test checks hit rules, drops,
 * invulnerability and lifetime, rewriting the config between spawns.
 */
package dalvevio.ultimatemodadditions.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class NpcEventsTest {
    /** Easy missions only: three coal for two diamonds and 10 experience. */
    private static final String MISSION = """
            mobs: ['minecraft:zombie'], levels: {easy: {name: 'Easy', deliveries: [['minecraft:coal', 3, 3]],
            prizes: [['minecraft:diamond', 2, 2]], prize_count: 1, xp: [10, 10]}, hard: {weight: 0}, ultra: {weight: 0},
            hardcore: {weight: 0}}""";

    @TempDir
    Path dir;

    /**
     * Chat lines received before the interaction are skipped, so each call sees only this talk's
     * replies.
     */
    private static List<String> talk(ServerPlayer player, Entity npc) {
        int before = player.received.size();
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, npc));
        return player.received.subList(before, player.received.size()).stream().map(line -> line.getString()).toList();
    }

    @Test
    void appearsUpToMaxActiveAndTakesTheDeliveryForItsPrizes() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // A spawn is tried every 20 ticks, but max_active 1 allows only one NPC at a time.
            Events.config(test, "npc_missions", "{spawn_period_ticks: 20, max_active: 1, lifetime_seconds: 0, " + MISSION + "}");
            ServerPlayer steve = test.join("Steve", 0);
            // The end is not among the listed dimensions, so no NPC comes to a player there.
            test.server.overworld().removeEntity(steve);
            test.server.getLevel(Level.END).addFreshEntity(steve);
            // Two spawn periods pass while the player is in the end, and no NPC is tagged there.
            test.tick(40);
            assertTrue(test.server.getLevel(Level.END).entities().stream().noneMatch(entity -> entity.getTags().contains("uma_npc")));
            test.server.getLevel(Level.END).removeEntity(steve);
            test.server.overworld().addFreshEntity(steve);
            // Back in the overworld, two more periods pass, but the cap keeps the count at one.
            test.tick(40);
            List<Entity> npcs = Events.tagged(test, "uma_npc");
            assertEquals(1, npcs.size());
            Mob npc = (Mob) npcs.get(0);
            // The NPC has no AI, is persistent, and its name starts with the mission level's name.
            assertTrue(npc.isNoAi() && npc.isPersistenceRequired() && npc.getName().getString().startsWith("[Easy] "));

            steve.getInventory().setItem(0, new ItemStack(Items.COAL, 2));
            // The first talk states the mission, 3 coal.
            assertEquals(List.of("Easy mission: bring me 3 Coal"), talk(steve, npc));
            // The second talk takes the 2 coal held and reports the 1 still missing.
            assertEquals(List.of("Thanks for 2! Still missing: 1 Coal"), talk(steve, npc));
            // With no coal left, a third talk only repeats what is missing.
            assertEquals(List.of("You still need to bring 1 Coal"), talk(steve, npc));
            // Five coal are placed in slot 1; the final count of 4 shows only the 1 still missing
            // is taken.
            steve.getInventory().setItem(1, new ItemStack(Items.COAL, 5));
            // Room for one diamond: the other is dropped.
            for (int slot = 0; slot < 35; slot++) if (slot != 1) steve.getInventory().setItem(slot, new ItemStack(Items.STONE));
            // Slot 35 holds 63 diamonds, so one prize diamond fits there and the other falls to
            // the ground.
            steve.getInventory().setItem(35, new ItemStack(Items.DIAMOND, 63));
            assertEquals(List.of("Easy mission done! Your reward: 2 x Diamond"), talk(steve, npc));
            assertEquals(4, steve.getInventory().countItem(Items.COAL));
            assertEquals(64, steve.getInventory().countItem(Items.DIAMOND));
            assertEquals(List.of("1 minecraft:diamond"), Events.ground(test));
            // The experience range [10, 10] gives exactly 10.
            assertEquals(10, steve.totalExperience);
            // The NPC is removed once the mission is done.
            assertFalse(npc.isAlive());
            // That frees the slot under max_active, so the next period brings a new NPC.
            test.tick(20);
            assertEquals(1, Events.tagged(test, "uma_npc").size());
        }
    }

    @Test
    void hitsDropsInvulnerabilityAndLifetimeFollowTheConfig() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // The 100000-tick period keeps timed spawns out of the test, so only the console
            // spawns count.
            Events.config(test, "npc_missions", "{spawn_period_ticks: 100000, lifetime_seconds: 1, " + MISSION + "}");
            ServerPlayer steve = test.join("Steve", 2);
            test.console("uma event npc_missions spawn Steve");
            Mob npc = (Mob) Events.tagged(test, "uma_npc").get(0);
            npc.hurt(test.server.overworld().damageSources().playerAttack(steve), 1);
            // A bare-hand hit of 1 takes the NPC from 20 to 19 health.
            assertEquals(19, npc.getHealth());
            steve.getInventory().setItem(0, new ItemStack(Items.DIAMOND_SWORD));
            // The same 1-point hit while holding a diamond sword kills it.
            npc.hurt(test.server.overworld().damageSources().playerAttack(steve), 1);
            assertFalse(npc.isAlive());
            // No zombie flesh and no experience.
            assertTrue(test.server.overworld().entities().stream().noneMatch(entity -> entity instanceof ExperienceOrb), "experience dropped");
            assertEquals(List.of(), Events.ground(test));

            // With drops: true, the killed NPC leaves its mob loot and experience.
            Events.config(test, "npc_missions", "{lifetime_seconds: 1, drops: true, " + MISSION + "}");
            test.console("uma event npc_missions spawn Steve");
            // The sword is still held, so a 1-point hit kills the new NPC as before.
            Events.tagged(test, "uma_npc").forEach(entity -> ((Mob) entity).hurt(test.server.overworld().damageSources().playerAttack(steve), 1));
            assertEquals(List.of("1 minecraft:rotten_flesh"), Events.ground(test));
            assertTrue(test.server.overworld().entities().stream().anyMatch(entity -> entity instanceof ExperienceOrb));

            Events.config(test, "npc_missions", "{lifetime_seconds: 1, invulnerable: true, " + MISSION + "}");
            test.console("uma event npc_missions spawn Steve");
            // With invulnerable: true, hurt reports that no damage was done.
            assertFalse(((Mob) Events.tagged(test, "uma_npc").get(0)).hurt(test.server.overworld().damageSources().playerAttack(steve), 1));
            // 41 ticks is past the one-second lifetime, so the NPC is gone.
            test.tick(41);
            assertEquals(List.of(), Events.tagged(test, "uma_npc"));
        }
    }
}
