/*
 * Runs a server-side event that summons named, glowing bees and turns each one into a timed prize
 * dispenser. A bee enters either when a player sneak-uses the configured item or through a
 * periodic random check that places it near online players. Each summoned bee is tracked in a
 * static in-memory map keyed by its entity id, which holds its dimension, the rounds left and a
 * tick countdown. On every server tick the countdown runs down. At each expiry the bee drops one
 * prize from a RewardTable until its rounds are used up; the next expiry drops coins and manual
 * rewards and removes it. The map is not saved, so onJoin rejects tagged bees that reappear
 * without an entry.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Charged Bee event: a glowing bee, summoned with a configured item or spawned near players
 * on a timer, that drops a prize every few ticks for a number of rounds and a final reward
 * when it leaves.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class BeeEvents {
    /**
     * Key passed to EventState.enabled to check whether this event is switched on.
     */
    public static final String ID = "bee";
    /**
     * Entity tag put on every summoned bee; together with ACTIVE it separates tracked bees from
     * stale ones.
     */
    private static final String TAG = "uma_charged_bee";

    /** One summoned bee in flight: where it lives and what is left to deliver. */
    private static final class Active {
        /**
         * Lets tickBees find the level in which to look up the bee by its id.
         */
        private final ResourceKey<Level> dimension;
        /**
         * Prize drops still to come. Once this reaches zero, the next expiry of wait finishes the
         * bee, so 5 rounds give five prizes and then a finish on the sixth expiry.
         */
        private int rounds;
        /**
         * Ticks left until the next expiry; it is counted down only while the bee is loaded.
         */
        private int wait;

        private Active(final ResourceKey<Level> dimension, final int rounds, final int wait) {
            this.dimension = dimension;
            this.rounds = rounds;
            this.wait = wait;
        }
    }

    /** The bees currently living, by entity identifier. */
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();

    /** Ticks since the last timed spawn check. */
    private static int checkClock;

    /**
     * Only static handlers; no instances.
     */
    private BeeEvents() {}

    /**
     * Fetched again at each use instead of being kept in a field.
     */
    private static JsonObject config() {
        return EventConfigs.get(EventDefaults.BEE);
    }

    /** A tagged bee that is not tracked (e.g. reloaded from a save) is not let back in. */
    @SubscribeEvent
    public static void onJoin(final EntityJoinLevelEvent event) {
        // Only server-side joins of bees matter here.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Bee bee)) {
            return;
        }
        // ACTIVE lives only in memory. A tagged bee loaded back after a restart, or one that is
        // not registered, is refused entry to the level.
        if (bee.getTags().contains(TAG) && !ACTIVE.containsKey(bee.getUUID())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClick(final PlayerInteractEvent.RightClickItem event) {
        // Only the main hand counts, so a single click cannot summon twice through both hands.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        JsonObject config = config();
        // A summoner id that yields no item disables summoning by item.
        Item summoner = ItemSpec.item(JsonValues.string(config, "summoner_item", "minecraft:honeycomb_block"));
        if (summoner == null || !event.getItemStack().is(summoner)
                || !EventState.get(player.server).enabled(ID)) {
            return;
        }
        // Sneaking is required unless the config sets summon_needs_sneak to false.
        if (JsonValues.bool(config, "summon_needs_sneak", true) && !player.isShiftKeyDown()) {
            return;
        }
        // Creative players keep the item.
        if (!player.isCreative()) {
            event.getItemStack().shrink(1);
        }
        // Canceling stops the held item's normal use after the summon takes over the click.
        event.setCanceled(true);
        // The bee appears 1.5 blocks above the player's feet.
        summon(player, player.getX(), player.getY() + 1.5, player.getZ());
    }

    @SubscribeEvent
    public static void onTick(final ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Ticking bees comes before the enable checks, so bees already out keep dropping even when
        // timed spawning or the whole event is off.
        tickBees(server);
        JsonObject spawn = JsonValues.object(config(), "spawn");
        if (!JsonValues.bool(spawn, "enabled", true) || !EventState.get(server).enabled(ID)) {
            return;
        }
        checkClock++;
        // Checks run at most once per 20 ticks. For example, a check_ticks of 5 still waits 20,
        // and with 1200 the loop runs every 1200 ticks. The clock advances only while spawning is
        // enabled.
        if (checkClock < Math.max(20, JsonValues.integer(spawn, "check_ticks", 1200))) {
            return;
        }
        checkClock = 0;
        RandomSource random = server.overworld().getRandom();
        EventState state = EventState.get(server);
        long now = server.overworld().getGameTime();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Each player rolls separately. A roll above chance skips that player, so a chance of
            // 0.15 picks roughly 15% of eligible players per check.
            if (player.isSpectator() || random.nextDouble() > JsonValues.decimal(spawn, "chance", 0.15)) {
                continue;
            }
            // Per-player cooldown key stored in EventState timers.
            String key = "bee_last_" + player.getUUID();
            // The fallback of -1,000,000 lets a player with no stored time pass. At game time 0
            // the gap is 1,000,000, well over the 12,000 cooldown.
            if (now - state.timer(key, -1_000_000L) < JsonValues.integer(spawn, "player_cooldown_ticks", 12_000)) {
                continue;
            }
            BlockPos spot = findSpot(player, spawn, random);
            // If no free spot is found, the cooldown is not started, so the player can be picked
            // at the next check.
            if (spot == null) {
                continue;
            }
            // The cooldown starts before summon and whatever it returns.
            state.setTimer(key, now);
            // Adding 0.5 centers the bee in the chosen block.
            summon(player, spot.getX() + 0.5, spot.getY() + 0.5, spot.getZ() + 0.5);
        }
    }

    /** Summons the bee at the given position in {@code player}'s level. */
    public static boolean summon(final ServerPlayer player, final double x, final double y, final double z) {
        // The bee joins the player's own level, and this level's dimension is recorded for
        // tracking.
        ServerLevel level = player.serverLevel();
        JsonObject config = config();
        Bee bee = EntityType.BEE.create(level);
        if (bee == null) {
            return false;
        }
        String nameOverride = JsonValues.string(config, "name", "");
        MutableComponent name = nameOverride.isEmpty()
            ? Component.translatable("entity.ultimatemodadditions.charged_bee")
            : Component.literal(nameOverride);
        bee.moveTo(x, y, z, player.getRandom().nextFloat() * 360.0f, 0.0f);
        // The name is copied before styling, so the announcement can apply gold to its own copy.
        bee.setCustomName(name.copy().withStyle(ChatFormatting.YELLOW));
        bee.setCustomNameVisible(true);
        bee.setGlowingTag(true);
        // Persistence keeps the bee from despawning while it still has rounds to deliver.
        bee.setPersistenceRequired();
        // A hive would let it out again under a new identifier, untracked, so it stays out of hives.
        bee.setStayOutOfHiveCountdown(Integer.MAX_VALUE);
        bee.addTag(TAG);
        int roundsMin = JsonValues.integer(config, "rounds_min", 5);
        // Rounds fall in the inclusive range from rounds_min to max(rounds_min, rounds_max). With
        // 5 and 12 this is nextInt(8), giving 5 to 12. If rounds_max is below rounds_min, the
        // bound is 1 and rounds equals rounds_min.
        int rounds = roundsMin + player.getRandom().nextInt(
            Math.max(roundsMin, JsonValues.integer(config, "rounds_max", 12)) - roundsMin + 1);
        // A wait of at least 1 tick, so an expiry happens at most once per tick.
        int wait = Math.max(1, JsonValues.integer(config, "wait_ticks", 60));
        // The bee is put into ACTIVE before it is added, so onJoin, which fires while the entity
        // joins, finds it tracked. The entry is removed again if the add is refused.
        ACTIVE.put(bee.getUUID(), new Active(level.dimension(), rounds, wait));
        if (!level.addFreshEntity(bee)) {
            ACTIVE.remove(bee.getUUID());
            return false;
        }
        // Announces the bee and its round count to everyone and plays the level-up sound to every
        // online player.
        if (JsonValues.bool(config, "announce", true)) {
            MinecraftServer server = player.server;
            server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.ultimatemodadditions.bee_appeared",
                    name.copy().withStyle(ChatFormatting.GOLD), player.getDisplayName(), rounds)
                    .withStyle(ChatFormatting.WHITE), false);
            for (ServerPlayer online : server.getPlayerList().getPlayers()) {
                online.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.MASTER, 1.0f, 1.0f);
            }
        }
        return true;
    }

    /** Counts down each live bee's wait, drops a prize per round and finishes it when the rounds run out. */
    private static void tickBees(final MinecraftServer server) {
        // Skips the iterator setup on the common tick with no bees.
        if (ACTIVE.isEmpty()) {
            return;
        }
        // The explicit iterator allows entries to be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<UUID, Active>> iterator = ACTIVE.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<UUID, Active> entry = iterator.next();
            Active active = entry.getValue();
            // If the dimension can no longer be found, the entry is dropped.
            ServerLevel level = server.getLevel(active.dimension);
            if (level == null) {
                iterator.remove();
                continue;
            }
            Entity entity = level.getEntity(entry.getKey());
            if (entity == null) {
                // Not loaded right now; keep the state for later.
                continue;
            }
            // A dead bee, or an entity with this id that is not a bee, ends the tracking with no
            // final reward.
            if (!(entity instanceof Bee bee) || !bee.isAlive()) {
                iterator.remove();
                continue;
            }
            active.wait--;
            if (active.wait > 0) {
                continue;
            }
            JsonObject config = config();
            // The wait is reset from the current config, so a changed wait_ticks applies from the
            // next expiry.
            active.wait = Math.max(1, JsonValues.integer(config, "wait_ticks", 60));
            // A fresh table is built at each expiry from the current config, using the bee's
            // random source.
            RewardTable table = new RewardTable(config, server.registryAccess(), bee.getRandom());
            if (active.rounds <= 0) {
                finish(server, bee, table);
                iterator.remove();
            } else {
                active.rounds--;
                // When the table is manual-only, rounds still count down but drop nothing until
                // the finish.
                if (!table.onlyManual()) {
                    ItemStack prize = table.prize();
                    if (!prize.isEmpty()) {
                        drop(level, bee, prize);
                    }
                }
            }
        }
    }

    /** The exit: drops the coins and the manual rewards, announces it and removes the bee. */
    private static void finish(final MinecraftServer server, final Bee bee, final RewardTable table) {
        // The cast holds because the bee was found through a ServerLevel lookup in tickBees.
        ServerLevel level = (ServerLevel) bee.level();
        // Coins drop first, then the manual rewards from manual(0), all at the bee's position.
        table.coins().forEach(coin -> drop(level, bee, coin));
        table.manual(0).forEach(gift -> drop(level, bee, gift));
        // The custom name is used when set; otherwise the bee's default name is used.
        if (JsonValues.bool(config(), "announce", true)) {
            server.getPlayerList().broadcastSystemMessage(
                Component.translatable("message.ultimatemodadditions.bee_left",
                    bee.getCustomName() == null ? bee.getName() : bee.getCustomName())
                    .withStyle(ChatFormatting.WHITE), false);
        }
        // The bee is discarded only after the drops, because those drops read its position.
        bee.discard();
    }

    private static void drop(final ServerLevel level, final Bee bee, final ItemStack stack) {
        ItemEntity item = new ItemEntity(level, bee.getX(), bee.getY(), bee.getZ(), stack);
        // Dropped items glow, so players can spot them.
        item.setGlowingTag(true);
        level.addFreshEntity(item);
    }

    /** Looks for two clear blocks stacked a few blocks around the player, or null if none is found. */
    private static BlockPos findSpot(final ServerPlayer player, final JsonObject spawn, final RandomSource random) {
        ServerLevel level = player.serverLevel();
        // For example, with min 4 and max 10, dx and dz range over -10 to 10 and dy over -2 to 2.
        // Offsets with both |dx| and |dz| below 4 are rejected, which leaves a square ring around
        // the player.
        int minDistance = JsonValues.integer(spawn, "min_distance", 4);
        // max_distance is raised to at least min_distance + 1, so the ring is never empty.
        int maxDistance = Math.max(minDistance + 1, JsonValues.integer(spawn, "max_distance", 10));
        int attempts = Math.max(1, JsonValues.integer(spawn, "attempts", 30));
        for (int attempt = 0; attempt < attempts; attempt++) {
            int dx = random.nextInt(maxDistance * 2 + 1) - maxDistance;
            int dz = random.nextInt(maxDistance * 2 + 1) - maxDistance;
            int dy = random.nextInt(5) - 2;
            if (Math.abs(dx) < minDistance && Math.abs(dz) < minDistance) {
                continue;
            }
            BlockPos pos = player.blockPosition().offset(dx, dy, dz);
            // Both the spot and the block above it must be empty for the bee to fit.
            if (level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above())) {
                return pos;
            }
        }
        // All attempts failed; the caller skips this player for this check.
        return null;
    }
}
