/*
 * Runs a server-side boss event that tracks tagged boss entities in a UUID map, which join, leave,
 * stop and death events keep in sync. Each server tick first lets live bosses cast their abilities
 * once per second. Every check_ticks it then rolls a chance, gated by day count, to summon a boss.
 * Summoning picks a non-spectator player, an entity type from the configured pool and a spot in a
 * ring around the player, then scales, tags, names and announces the boss. Damage, drop and death
 * handlers read the boss's tags and persistent data back to shrink hits, clear vanilla loot and
 * spawn reward-table prizes.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Boss events. Each boss is a normal entity picked from the configured entity tags and
 * extra entries, made stronger by a whole-number multiplier, and given random battle
 * abilities. Killing it drops prizes from the JSON reward table plus the manual tiered items.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class BossEvents {
    /**
     * Key passed to EventState.enabled to switch the whole event on or off.
     */
    public static final String ID = "boss";

    /**
     * Entity tags are saved with the entity, so this marker is what lets onJoin, onDamage, onDrops
     * and onDeath recognise a boss after a reload.
     */
    private static final String BOSS_TAG = "uma_boss";
    private static final String MINION_TAG = "uma_boss_minion";
    /**
     * Followed by the multiplier, for example "uma_boss_x5"; onDeath parses the digits after this
     * prefix.
     */
    private static final String LEVEL_TAG = "uma_boss_x";
    /**
     * Followed by an ability name, for example "uma_ability_shield"; runAbilities only casts
     * abilities whose tag is present.
     */
    private static final String ABILITY_TAG = "uma_ability_";
    /**
     * Persistent-data key holding the divisor that onDamage applies to incoming hits.
     */
    private static final String REDUCTION = "uma_boss_reduction";

    /**
     * runAbilities walks this list in order, so a boss with several abilities due in the same
     * second casts them in this order.
     */
    private static final List<String> ABILITIES =
            List.of(
                    "lightning",
                    "minions",
                    "shockwave",
                    "regeneration",
                    "shield",
                    "fire_rain",
                    "wither_aura");

    /**
     * Static and shared by every level, so it is cleared on server stop to avoid holding entities
     * from a finished server.
     */
    private static final Map<UUID, LivingEntity> BOSSES = new HashMap<>();

    /**
     * Counts ticks toward the next summon check and is reset to 0 at each check.
     */
    private static int checkClock;
    /**
     * Advances only while at least one boss is tracked and is never reset; ability cooldowns are
     * tested as multiples of it.
     */
    private static long abilityClock;

    private BossEvents() {
    }

    /**
     * Looked up on each use rather than cached in a field.
     */
    private static JsonObject config() {
        return EventConfigs.get(EventDefaults.BOSS);
    }

    @SubscribeEvent
    public static void onJoin(final EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // Bosses loaded from chunks or saves are re-registered here because their tag survives
        // saving.
        if (event.getEntity() instanceof LivingEntity living
                && living.getTags().contains(BOSS_TAG)) {
            BOSSES.put(living.getUUID(), living);
        }
    }

    @SubscribeEvent
    public static void onLeave(final EntityLeaveLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // Runs for every entity, including on chunk unload, so a boss stops casting while unloaded
        // and is added back by onJoin when it returns.
        BOSSES.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onStopped(final ServerStoppedEvent event) {
        BOSSES.clear();
    }

    @SubscribeEvent
    public static void onTick(final ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        EventState state = EventState.get(server);
        // Runs before the interval and enabled checks, so bosses that already exist keep casting
        // even when the event is disabled.
        runAbilities(server);

        JsonObject cfg = config();
        checkClock++;
        // Math.max keeps a zero or negative setting from breaking the check; with the default 100
        // the check runs every 100th tick.
        if (checkClock < Math.max(1, JsonValues.integer(cfg, "check_ticks", 100))) {
            return;
        }
        checkClock = 0;
        if (!state.enabled(ID)) {
            return;
        }

        // Whole days of overworld time; for example, 490000 / 24000 gives day 20.
        long day = server.overworld().getDayTime() / 24000L;
        // The large negative default makes the day gap huge before any boss has appeared, so only
        // first_day gates the first one.
        long last = state.timer("boss_last_day", -1_000_000L);
        if (day < JsonValues.integer(cfg, "first_day", 20)
                || day - last < JsonValues.integer(cfg, "min_days_between", 20)) {
            return;
        }
        // Chance per check, not per tick; the default 0.001 is rolled once every check_ticks.
        if (server.overworld().getRandom().nextDouble()
                >= JsonValues.decimal(cfg, "chance", 0.001D)) {
            return;
        }
        // The day is only recorded when a boss really spawned, so a failed summon is retried at
        // the next check.
        if (summon(server, null)) {
            state.setTimer("boss_last_day", day);
        }
    }

    /** Summons one boss near a (random or chosen) player. */
    public static boolean summon(final MinecraftServer server, final ServerPlayer chosen) {
        // Spectators are left out of the random pick; a chosen player is used as given, but the
        // list must still be non-empty.
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (!p.isSpectator()) {
                players.add(p);
            }
        }
        if (players.isEmpty()) {
            return false;
        }
        RandomSource random = server.overworld().getRandom();
        ServerPlayer target =
                chosen != null ? chosen : players.get(random.nextInt(players.size()));
        JsonObject cfg = config();
        List<EntityType<?>> pool = pool(cfg);
        if (pool.isEmpty()) {
            return false;
        }

        ServerLevel level = target.serverLevel();
        // Up to 12 types are tried, and each try runs findSpot's own 10 positions, giving at most
        // 120 positions in total.
        for (int attempt = 0; attempt < 12; attempt++) {
            EntityType<?> type = pool.get(random.nextInt(pool.size()));
            Entity created = type.create(level);
            // Types that create a non-living entity are discarded and another type is drawn.
            if (!(created instanceof LivingEntity boss)) {
                if (created != null) {
                    created.discard();
                }
                continue;
            }
            BlockPos spot = findSpot(level, target, cfg, random);
            if (spot == null) {
                boss.discard();
                continue;
            }
            // Returns on the first spot found; if spawn then fails, no further attempt is made.
            return spawn(server, level, boss, spot, cfg, random);
        }
        return false;
    }

    private static boolean spawn(
            final MinecraftServer server,
            final ServerLevel level,
            final LivingEntity boss,
            final BlockPos spot,
            final JsonObject cfg,
            final RandomSource random) {
        // 1. Pick the whole-number power multiplier.
        List<Integer> levels = new ArrayList<>();
        if (cfg.has("levels") && cfg.get("levels").isJsonArray()) {
            cfg.getAsJsonArray("levels").forEach(e -> levels.add(e.getAsInt()));
        }
        if (levels.isEmpty()) {
            levels.add(5);
        }
        // One multiplier is drawn from the configured list, for example from [3, 5, 10]; without a
        // list every boss is x5.
        int factor = levels.get(random.nextInt(levels.size()));

        // 2. Pick how many abilities it gets, and which.
        int abilityCount = JsonValues.integer(JsonValues.object(cfg, "abilities_per_level"),
                String.valueOf(factor), 1);
        List<String> pickedAbilities = new ArrayList<>();
        List<String> enabledAbilities = new ArrayList<>();
        JsonObject abilityCfg = JsonValues.object(cfg, "abilities");
        for (String name : ABILITIES) {
            if (JsonValues.bool(JsonValues.object(abilityCfg, name), "enabled", true)) {
                enabledAbilities.add(name);
            }
        }
        // Removing each pick from the enabled list prevents duplicates; if the count exceeds the
        // enabled abilities, the boss simply gets all of them.
        while (pickedAbilities.size() < abilityCount && !enabledAbilities.isEmpty()) {
            pickedAbilities.add(
                    enabledAbilities.remove(random.nextInt(enabledAbilities.size())));
        }

        // 3. Place it, tag it, scale it, name it.
        boss.moveTo(
                spot.getX() + 0.5D,
                spot.getY(),
                spot.getZ() + 0.5D,
                random.nextFloat() * 360.0F,
                0.0F);
        // Tags are set before the entity enters the world, so onJoin and later handlers already
        // see them.
        boss.addTag(BOSS_TAG);
        boss.addTag(LEVEL_TAG + factor);
        for (String ability : pickedAbilities) {
            boss.addTag(ABILITY_TAG + ability);
        }
        if (boss instanceof Mob mob) {
            // Only Mob subclasses can be marked persistent, which keeps them from despawning.
            mob.setPersistenceRequired();
        }
        boss.setGlowingTag(true);

        AttributeInstance health = boss.getAttribute(Attributes.MAX_HEALTH);
        double base = boss.getMaxHealth();
        double target = base * factor;
        // Example: a 20-health mob at x5 targets 100, under the 1024 cap, so real is 100 and the
        // divisor is 1. At x100 the target is 2000, real is capped at 1024, and the divisor is
        // about 1.95.
        double real = Math.min(target, JsonValues.integer(cfg, "max_health_cap", 1024));
        if (health != null) {
            health.setBaseValue(real);
        }
        // Damage on the boss is reduced so its real HP acts like base-health x factor.
        boss.getPersistentData().putDouble(REDUCTION, target / Math.max(1.0D, real));

        AttributeInstance attack = boss.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) {
            // Attack is set from config times the multiplier, not from the mob's own attack, with
            // a floor of 2; the default gives 4 × 5 = 20 at x5.
            attack.setBaseValue(Math.max(2.0D, JsonValues.decimal(cfg, "attack_per_level", 4.0D)
                    * factor));
        }
        // Health is refilled after raising max health, otherwise the boss would start at its old
        // value.
        boss.setHealth(boss.getMaxHealth());

        // The plain name is captured before the custom name replaces it, so the announcement and
        // title show the vanilla name.
        Component baseName = boss.getName();
        boss.setCustomName(Component.translatable(
                        "message.ultimatemodadditions.boss_name", factor, baseName)
                .withStyle(ChatFormatting.RED));
        boss.setCustomNameVisible(true);

        // Registered before adding; onJoin may put the same entry again, which just overwrites it.
        // The entry is removed if the level rejects the entity.
        BOSSES.put(boss.getUUID(), boss);
        if (!level.addFreshEntity(boss)) {
            BOSSES.remove(boss.getUUID());
            return false;
        }

        announce(server, level, boss, baseName, factor, pickedAbilities, spot, cfg);
        return true;
    }

    private static void announce(
            final MinecraftServer server,
            final ServerLevel level,
            final LivingEntity boss,
            final Component name,
            final int factor,
            final List<String> abilities,
            final BlockPos spot,
            final JsonObject cfg) {
        // Dimension shown as its registry id text.
        Component dimension =
                Component.literal(level.dimension().location().toString());
        String coords = spot.getX() + ", " + spot.getY() + ", " + spot.getZ();

        List<Component> abilityParts = new ArrayList<>();
        for (String a : abilities) {
            abilityParts.add(Component.translatable("boss.ultimatemodadditions.ability." + a));
        }
        // Builds "a, b, c" from the translated ability names; with no abilities the result stays
        // empty.
        Component joined = Component.empty();
        for (int i = 0; i < abilityParts.size(); i++) {
            joined = joined.copy().append(i == 0 ? abilityParts.get(i)
                    : Component.literal(", ").append(abilityParts.get(i)));
        }

        server.getPlayerList().broadcastSystemMessage(
                Component.translatable(
                                "message.ultimatemodadditions.boss_appeared",
                                factor,
                                name,
                                dimension,
                                coords,
                                joined)
                        .withStyle(ChatFormatting.RED),
                false);

        // Timing is 10 ticks fade-in, 120 ticks stay and 20 ticks fade-out, sent before the texts.
        // It goes to every online player in any dimension.
        if (JsonValues.bool(cfg, "announce_title", true)) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 120, 20));
                p.connection.send(new ClientboundSetSubtitleTextPacket(
                        Component.literal(dimension.getString() + " - " + coords)
                                .withStyle(ChatFormatting.GOLD)));
                p.connection.send(new ClientboundSetTitleTextPacket(
                        Component.translatable("message.ultimatemodadditions.boss_title", factor,
                                        name)
                                .withStyle(ChatFormatting.RED)));
            }
        }
    }

    /**
     * The LinkedHashSet drops types reached through several tags or extras and keeps their
     * first-seen order. Unparseable ids and unknown tags add nothing, and exclusions match full
     * ids such as "minecraft:wither".
     */
    private static List<EntityType<?>> pool(final JsonObject cfg) {
        Set<EntityType<?>> found = new LinkedHashSet<>();
        for (String tagText : JsonValues.strings(cfg, "boss_tags")) {
            ResourceLocation id = ResourceLocation.tryParse(tagText);
            if (id == null) {
                continue;
            }
            BuiltInRegistries.ENTITY_TYPE
                    .getTag(TagKey.create(Registries.ENTITY_TYPE, id))
                    .ifPresent(set -> {
                        for (Holder<EntityType<?>> holder : set) {
                            found.add(holder.value());
                        }
                    });
        }
        for (String extra : JsonValues.strings(cfg, "extra_bosses")) {
            ResourceLocation id = ResourceLocation.tryParse(extra);
            if (id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                found.add(BuiltInRegistries.ENTITY_TYPE.get(id));
            }
        }
        List<String> excluded = JsonValues.strings(cfg, "excluded_bosses");
        List<EntityType<?>> result = new ArrayList<>();
        for (EntityType<?> type : found) {
            if (!excluded.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString())) {
                result.add(type);
            }
        }
        return result;
    }

    private static BlockPos findSpot(
            final ServerLevel level,
            final ServerPlayer target,
            final JsonObject cfg,
            final RandomSource random) {
        int radiusMin = JsonValues.integer(cfg, "radius_min", 120);
        // The maximum is forced above the minimum, so the ring always has width; the defaults give
        // 120 to 300 blocks from the player.
        int radiusMax = Math.max(radiusMin + 1, JsonValues.integer(cfg, "radius_max", 300));
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double distance = radiusMin + random.nextDouble() * (radiusMax - radiusMin);
            int x = (int) Math.floor(target.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(target.getZ() + Math.sin(angle) * distance);
            // Loads the chunk at that column so the block and heightmap checks below see real
            // terrain.
            level.getChunk(x >> 4, z >> 4);
            // In dimensions with a ceiling, the code scans from the player's Y up to 24 blocks,
            // trying below before above at each step. It accepts two empty blocks resting on a
            // non-empty one.
            if (level.dimensionType().hasCeiling()) {
                for (int dy = 0; dy <= 24; dy++) {
                    for (int sign = -1; sign <= 1; sign += 2) {
                        BlockPos pos = new BlockPos(x, target.getBlockY() + dy * sign, z);
                        if (level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above())
                                && !level.isEmptyBlock(pos.below())) {
                            return pos;
                        }
                    }
                }
            } else {
                // In open dimensions the heightmap gives the first Y above the top motion-blocking
                // non-leaf block; columns at the bottom of the world, such as void, are rejected.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                if (y > level.getMinBuildHeight() + 1) {
                    return new BlockPos(x, y, z);
                }
            }
        }
        // No valid spot after 10 positions.
        return null;
    }

    // abilities
    private static void runAbilities(final MinecraftServer server) {
        // The clock stands still while no boss is tracked.
        if (BOSSES.isEmpty()) {
            return;
        }
        abilityClock++;
        // Each ability has its own cooldown; this loop just wakes once per second.
        if (abilityClock % 20L != 0L) {
            return;
        }
        JsonObject abilityCfg = JsonValues.object(config(), "abilities");

        // Iterates over a copy, so changes to BOSSES during casting cannot disturb the loop.
        for (LivingEntity boss : new ArrayList<>(BOSSES.values())) {
            // Dead bosses are skipped here but only leave the map through onLeave or onDeath.
            if (!boss.isAlive() || !(boss.level() instanceof ServerLevel level)) {
                continue;
            }
            for (String ability : ABILITIES) {
                if (!boss.getTags().contains(ABILITY_TAG + ability)) {
                    continue;
                }
                // Cooldowns are at least 20 ticks. Because this line is only reached on multiples
                // of 20, a cooldown of 30 actually fires every 60 ticks.
                int every = Math.max(20, JsonValues.integer(
                        JsonValues.object(abilityCfg, ability), "every_ticks", 100));
                if (abilityClock % every != 0L) {
                    continue;
                }
                cast(level, boss, ability);
            }
        }
    }

    /**
     * Compares squared distances to avoid a square root; creative and spectator players are never
     * hit.
     */
    private static List<ServerPlayer> playersNear(
            final ServerLevel level, final LivingEntity boss, final double radius) {
        List<ServerPlayer> hits = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (!p.isCreative() && !p.isSpectator()
                    && p.distanceToSqr(boss) <= radius * radius) {
                hits.add(p);
            }
        }
        return hits;
    }

    private static void cast(final ServerLevel level, final LivingEntity boss,
            final String ability) {
        switch (ability) {
            case "lightning" -> {
                List<ServerPlayer> near = playersNear(level, boss, 32.0D);
                if (!near.isEmpty()) {
                    // Takes the first player in the level's list within range, not the nearest.
                    ServerPlayer victim = near.get(0);
                    LightningBolt bolt =
                            EntityType.LIGHTNING_BOLT.create(level);
                    if (bolt != null) {
                        bolt.moveTo(victim.getX(), victim.getY(), victim.getZ());
                        level.addFreshEntity(bolt);
                    }
                }
            }
            // Three mobs appear 3 blocks east, west and south of the boss; each cast adds three
            // more.
            case "minions" -> {
                minion(level, boss, EntityType.ZOMBIE, 3, 0);
                minion(level, boss, EntityType.SKELETON, -3, 0);
                minion(level, boss, EntityType.ZOMBIE, 0, 3);
            }
            case "shockwave" -> {
                level.sendParticles(
                        ParticleTypes.EXPLOSION_EMITTER,
                        boss.getX(),
                        boss.getY() + 1.0D,
                        boss.getZ(),
                        1,
                        0,
                        0,
                        0,
                        0);
                for (ServerPlayer p : playersNear(level, boss, 8.0D)) {
                    // 8 damage credited to the boss as an explosion, then 20 ticks of Levitation
                    // VII to throw the player up.
                    p.hurt(level.damageSources().explosion(boss, boss), 8.0F);
                    p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 20, 6, true, true));
                }
            }
            // Regeneration IV for 120 ticks, recast at the ability's cooldown.
            case "regeneration" -> boss.addEffect(
                    new MobEffectInstance(MobEffects.REGENERATION, 120, 3, true, false));
            case "shield" -> {
                // Resistance IV plus Absorption X, both lasting 160 ticks.
                boss.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160, 3, true,
                        false));
                boss.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 160, 9, true, false));
            }
            case "fire_rain" -> {
                List<ServerPlayer> near = playersNear(level, boss, 32.0D);
                if (!near.isEmpty()) {
                    ServerPlayer victim = near.get(0);
                    // Spawned 12 blocks above the chosen player with a downward motion, owned by
                    // the boss.
                    SmallFireball fireball =
                            new SmallFireball(level, boss, new Vec3(0.0D, -1.2D, 0.0D));
                    fireball.setPos(victim.getX(), victim.getY() + 12.0D, victim.getZ());
                    level.addFreshEntity(fireball);
                }
            }
            case "wither_aura" -> {
                for (ServerPlayer p : playersNear(level, boss, 10.0D)) {
                    // Wither II for 80 ticks to every eligible player within 10 blocks.
                    p.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1, true, true));
                }
            }
            default -> {
            }
        }
    }

    private static void minion(final ServerLevel level, final LivingEntity boss,
            final EntityType<? extends Mob> type, final double dx, final double dz) {
        Mob mob = type.create(level);
        if (mob == null) {
            return;
        }
        // Placed at the boss's height without checking the ground at the offset.
        mob.moveTo(boss.getX() + dx, boss.getY(), boss.getZ() + dz, boss.getYRot(), 0.0F);
        mob.addTag(MINION_TAG);
        mob.setCustomName(Component.translatable("entity.ultimatemodadditions.boss_minion"));
        level.addFreshEntity(mob);
    }

    // events
    /** The reduction: the boss really has capped health, but takes weaker hits. */
    @SubscribeEvent
    public static void onDamage(final LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) {
            return;
        }
        if (entity.getTags().contains(BOSS_TAG)) {
            // A missing key reads as 0, so bosses without a stored divisor, or with one of 1 or
            // less, take damage unchanged. A divisor of 2 halves each hit.
            double reduction = entity.getPersistentData().getDouble(REDUCTION);
            if (reduction > 1.0D) {
                event.setAmount((float) (event.getAmount() / reduction));
            }
        }
    }

    /** No vanilla loot for bosses and minions; bosses roll prizes from the reward table on death. */
    @SubscribeEvent
    public static void onDrops(final LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Minions lose their vanilla loot as well, so summoned minions cannot be farmed for drops.
        if (entity.getTags().contains(BOSS_TAG) || entity.getTags().contains(MINION_TAG)) {
            event.getDrops().clear();
        }
    }

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide() || !entity.getTags().contains(BOSS_TAG)) {
            return;
        }
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        // Removed here as well as in onLeave, so no ability runs for a boss that has already died.
        BOSSES.remove(entity.getUUID());
        MinecraftServer server = level.getServer();
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.ultimatemodadditions.boss_defeated",
                                entity.getDisplayName())
                        .withStyle(ChatFormatting.GREEN),
                false);

        // Falls back to x5 when no level tag parses; the last matching tag wins.
        int factor = 5;
        for (String tag : entity.getTags()) {
            if (tag.startsWith(LEVEL_TAG)) {
                try {
                    factor = Integer.parseInt(tag.substring(LEVEL_TAG.length()));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        JsonObject rewards = JsonValues.object(config(), "rewards");
        RewardTable table =
                new RewardTable(rewards, server.registryAccess(), entity.getRandom());
        List<ItemStack> drops = new ArrayList<>();
        // Random prize rolls are skipped when the table reports it only uses manual rewards; coins
        // and manual items are added in every case.
        if (!table.onlyManual()) {
            // The number of rolls is keyed by the multiplier as text, for example "10": 4, and
            // defaults to one roll.
            int tries = JsonValues.integer(JsonValues.object(rewards, "tries"),
                    String.valueOf(factor), 1);
            for (int i = 0; i < tries; i++) {
                ItemStack stack = table.prize();
                // Empty rolls are dropped, so the count in the final message covers only real
                // stacks.
                if (!stack.isEmpty()) {
                    drops.add(stack);
                }
            }
        }
        drops.addAll(table.coins());
        drops.addAll(table.manual(factor));

        for (ItemStack stack : drops) {
            // Each stack is dropped half a block above the boss's position.
            level.addFreshEntity(
                    new ItemEntity(
                            level,
                            entity.getX(),
                            entity.getY() + 0.5D,
                            entity.getZ(),
                            stack));
        }
        // Reports the number of stacks dropped, not the total item count.
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.ultimatemodadditions.boss_dropped", drops.size())
                        .withStyle(ChatFormatting.GOLD),
                false);
    }
}
