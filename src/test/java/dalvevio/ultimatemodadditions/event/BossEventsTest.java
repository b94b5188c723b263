/*
 * Tests the periodic boss event on a test server. Each test appends its own keys to a shared
 * zombie-boss config and writes it with Events.config. Bosses are then brought either by moving
 * the overworld's day time and ticking once, or by a console spawn command. The tests check the
 * day rules and the on/off switch; the name, title, scaled stats and halved damage; each ability
 * firing once; and the death rewards with the closing messages.
 */
package dalvevio.ultimatemodadditions.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;

import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

class BossEventsTest {
    /** A x5 zombie boss close to the player. */
    private static final String ZOMBIE_BOSS = "levels: [5], boss_tags: [], extra_bosses: ['minecraft:zombie'], radius_min: 2, radius_max: 3, ";

    @TempDir
    Path dir;

    /**
     * Jumps the overworld to the start of the given day (24000 ticks per day) and ticks once so
     * that a check_ticks: 1 check runs. The returned count is cumulative, because earlier bosses
     * stay in the world.
     */
    private static int bossesOn(TestServer test, long day) {
        test.server.overworld().setDayTime(day * 24000L);
        test.tick(1);
        return Events.tagged(test, "uma_boss").size();
    }

    @Test
    void appearsOnItsCheckFromTheFirstDayWithDaysBetween() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // The first boss may come on day 2, and at least 3 days must pass between bosses.
            Events.config(test, "periodic_boss", "{" + ZOMBIE_BOSS + "check_ticks: 1, chance: 1, first_day: 2, min_days_between: 3}");
            test.join("Steve", 0);
            // Day 1 is before first_day, so no boss.
            assertEquals(0, bossesOn(test, 1));
            // Day 2 is the first allowed day, and chance 1 brings the boss.
            assertEquals(1, bossesOn(test, 2));
            // Day 4 is only 2 days after the last boss, so the count stays at 1.
            assertEquals(1, bossesOn(test, 4));
            // With the event off, day 5 (3 days later) brings nothing.
            test.console("uma event boss status false");
            assertEquals(1, bossesOn(test, 5));
            test.console("uma event boss status true");
            // Switching the event back on lets the same day-5 check spawn the second boss.
            assertEquals(2, bossesOn(test, 5));
        }
    }

    @Test
    void isScaledNamedAndAnnouncedTakesReducedDamageAndCastsItsAbilities() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // Health is capped at 50. Level 5 gets 7 abilities, which is all seven listed, and
            // each fires every 20 ticks.
            Events.config(test, "periodic_boss", "{" + ZOMBIE_BOSS + """
                    max_health_cap: 50, abilities_per_level: {'5': 7}, abilities: {lightning: {every_ticks: 20},
                    minions: {every_ticks: 20}, shockwave: {every_ticks: 20}, regeneration: {every_ticks: 20},
                    shield: {every_ticks: 20}, fire_rain: {every_ticks: 20}, wither_aura: {every_ticks: 20}}}""");
            ServerPlayer steve = test.join("Steve", 0);
            // The console reply's first line announces the level, the mob and the dimension.
            assertTrue(test.console("uma event boss spawn Steve").get(0)
                    .startsWith("A x5 boss, Zombie, appeared in minecraft:overworld at "));
            // The player is also sent a title naming the boss's level and mob.
            assertEquals("Boss x5: Zombie", steve.connection.sent.stream().filter(ClientboundSetTitleTextPacket.class::isInstance)
                    .map(packet -> ((ClientboundSetTitleTextPacket) packet).text().getString()).findFirst().orElseThrow());
            LivingEntity boss = (LivingEntity) Events.tagged(test, "uma_boss").get(0);
            assertEquals("Zombie x5", boss.getName().getString());
            // Health is held to max_health_cap even though the level would otherwise give more.
            assertEquals(50, boss.getHealth());
            assertEquals(20, boss.getAttribute(Attributes.ATTACK_DAMAGE).getValue());
            // 100 health capped at 50: hits count half.
            boss.hurt(test.server.overworld().damageSources().playerAttack(steve), 10);
            // The 10-point hit removes only 5 health: 50 becomes 45.
            assertEquals(45, boss.getHealth());

            // After 20 ticks every ability has fired once.
            test.tick(20);
            List<String> types = test.server.overworld().entities().stream().map(entity -> entity.getType().toString()).toList();
            assertTrue(types.contains("minecraft:lightning_bolt") && types.contains("minecraft:small_fireball"), types.toString());
            // The minions ability brings three mobs tagged uma_boss_minion.
            assertEquals(3, Events.tagged(test, "uma_boss_minion").size());
            assertTrue(steve.hasEffect(MobEffects.WITHER) && steve.hasEffect(MobEffects.LEVITATION) && steve.getHealth() == 12);
            assertTrue(boss.hasEffect(MobEffects.REGENERATION) && boss.hasEffect(MobEffects.ABSORPTION));
            Mob minion = (Mob) Events.tagged(test, "uma_boss_minion").get(0);
            minion.hurt(test.server.overworld().damageSources().playerAttack(steve), 100);
            // A killed minion leaves no items on the ground.
            assertEquals(List.of(), Events.ground(test));
        }
    }

    @Test
    void deathBringsThePrizesOfItsLevelAndNoVanillaLoot() throws Exception {
        try (TestServer test = Events.start(dir)) {
            // At level 5 there are 2 prize tries drawn only from diamonds, plus exactly 1 coin
            // stack. Manual drops are filtered by level: the apple (level 5) is given and the
            // stick (level 10) is not.
            Events.config(test, "periodic_boss", "{" + ZOMBIE_BOSS + """
                    abilities_per_level: {'5': 0}, rewards: {tries: {'5': 2}, items: ['minecraft:diamond'], rare_items: [],
                    coins: {items: ['ultimatemodadditions:100_mangos'], min: 1, max: 1},
                    manual_drops: [{item: 'minecraft:apple', levels: ['5']}, {item: 'minecraft:stick', levels: ['10']}]}}""");
            ServerPlayer steve = test.join("Steve", 0);
            test.console("uma event boss spawn Steve");
            LivingEntity boss = (LivingEntity) Events.tagged(test, "uma_boss").get(0);
            // 1000 damage kills the boss even after the halving.
            boss.hurt(test.server.overworld().damageSources().playerAttack(steve), 1000);
            // Prize stacks come first, then coins, then manual drops; none of the zombie's own
            // loot appears.
            assertEquals(List.of("1 minecraft:diamond", "1 minecraft:diamond", "1 ultimatemodadditions:100_mangos", "1 minecraft:apple"),
                    Events.ground(test));
            List<String> told = steve.received.stream().map(line -> line.getString()).toList();
            // "4 prizes" counts every stack: 2 tries, 1 coin stack and 1 manual drop.
            assertEquals(List.of("Zombie x5 was defeated!", "The boss dropped 4 prizes"), told.subList(told.size() - 2, told.size()));
        }
    }
}
