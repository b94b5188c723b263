/*
 * Runs mission NPCs from the NPC event config. Each server tick it removes NPCs that have outlived
 * their lifetime, checking once a second. Once per spawn period it may spawn one in front of a
 * random eligible player. A spawned mob is tagged, frozen and named, and its persistent data holds
 * its mission: level id, item id, required count and spawn time. The first right-click stores a
 * progress of "0" in EventState and describes the request. Later clicks take matching items and
 * keep partial progress per player and NPC until the count is met; then reward hands out prizes
 * and XP and removes the NPC. The damage, drop and experience handlers decide how tagged NPCs die.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Mission NPCs spawn near players. Right-click one to reveal its level,
 * then bring the requested amount of the requested item.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class NpcEvents {
    public static final String ID = "npc_missions";
    private static final String TAG = "uma_npc";
    private static final String LEVEL_KEY = "uma_npc_level";
    private static final String ITEM_KEY = "uma_npc_item";
    private static final String COUNT_KEY = "uma_npc_count";
    private static final String SPAWN_KEY = "uma_npc_spawn";
    /**
     * Ticks since the last spawn attempt; static and not saved, so it restarts from zero with the
     * server.
     */
    private static int clock;
    /**
     * Counts up to 20 ticks between expiry sweeps.
     */
    private static int expireClock;

    private NpcEvents() {
    }

    private static JsonObject config() {
        return EventConfigs.get(EventDefaults.NPC);
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        JsonObject config = config();
        // Expiry runs before the enabled check, so existing NPCs still time out while the event is
        // switched off.
        if (++expireClock >= 20) {
            expireClock = 0;
            expire(server, JsonValues.integer(config, "lifetime_seconds", 300));
        }
        // The period is at least 20 ticks; the default of 6000 ticks gives one attempt every five
        // minutes.
        if (++clock < Math.max(20, JsonValues.integer(config, "spawn_period_ticks", 6000))) return;
        // The clock resets before the enabled and max_active checks, so a skipped attempt waits a
        // full period before the next try.
        clock = 0;
        EventState state = EventState.get(server);
        if (!state.enabled(ID)) return;
        if (active(server) >= Math.max(1, JsonValues.integer(config, "max_active", 1))) return;
        // Only players standing in a listed dimension qualify; an empty list means nothing ever
        // spawns.
        List<String> dimensions = JsonValues.strings(config, "dimensions");
        List<ServerPlayer> candidates = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.isAlive() && !player.isSpectator()
                    && dimensions.contains(player.serverLevel().dimension().location().toString())) {
                candidates.add(player);
            }
        }
        if (candidates.isEmpty()) return;
        ServerPlayer chosen = candidates.get(server.overworld().getRandom().nextInt(candidates.size()));
        spawnInFront(chosen, config);
    }

    /**
     * Counts tagged mobs among loaded entities in every level, so NPCs in unloaded chunks do not
     * count toward max_active.
     */
    private static int active(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob && mob.getTags().contains(TAG)) count++;
            }
        }
        return count;
    }

    /** When enabled, hitting an NPC with a tool or weapon kills it in one hit. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (!target.getTags().contains(TAG)
                || !(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        if (JsonValues.bool(config(), "one_hit_tools", true) && holdsToolOrWeapon(attacker.getMainHandItem())) {
            // Sets the damage to more than health plus absorption; for example 20 health and 4
            // absorption gives 25, which is enough for one hit.
            event.setAmount(target.getMaxHealth() + target.getAbsorptionAmount() + 1.0F);
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!event.getEntity().getTags().contains(TAG)) return;
        // Loot is cancelled unless the config sets drops to true; the default is false.
        if (!JsonValues.bool(config(), "drops", false)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        if (!event.getEntity().getTags().contains(TAG)) return;
        // Experience follows the same drops switch as loot.
        if (!JsonValues.bool(config(), "drops", false)) event.setDroppedExperience(0);
    }

    /** True when the stack has a tool component or an attack damage modifier. */
    private static boolean holdsToolOrWeapon(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.has(DataComponents.TOOL)) return true;
        // Besides items with a tool component, any stack whose attribute modifiers include attack
        // damage counts as a weapon.
        for (ItemAttributeModifiers.Entry entry : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
                ItemAttributeModifiers.EMPTY).modifiers()) {
            if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)) return true;
        }
        return false;
    }

    /**
     * Lifetime is measured in ticks against each level's game time; 300 seconds becomes 6000
     * ticks. A value of zero or less turns expiry off.
     */
    private static void expire(MinecraftServer server, int lifetimeSeconds) {
        if (lifetimeSeconds <= 0) return;
        long lifetime = lifetimeSeconds * 20L;
        for (ServerLevel level : server.getAllLevels()) {
            long now = level.getGameTime();
            List<Mob> gone = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob) || !mob.getTags().contains(TAG)) continue;
                // An NPC with no spawn time is stamped now, so its lifetime starts from the first
                // sweep that sees it.
                if (!mob.getPersistentData().contains(SPAWN_KEY)) {
                    mob.getPersistentData().putLong(SPAWN_KEY, now);
                } else if (now - mob.getPersistentData().getLong(SPAWN_KEY) >= lifetime) {
                    gone.add(mob);
                }
            }
            // Doomed mobs are collected first and discarded afterwards, so discarding does not
            // happen while the level's entities are being iterated.
            for (Mob mob : gone) {
                level.sendParticles(ParticleTypes.POOF, mob.getX(), mob.getY() + 1.0, mob.getZ(),
                        12, 0.3, 0.5, 0.3, 0.02);
                mob.discard();
            }
        }
    }

    /**
     * Returns whether an NPC was actually added; it gives up when the target column's chunk is not
     * loaded.
     */
    public static boolean spawnInFront(ServerPlayer player, JsonObject config) {
        ServerLevel level = player.serverLevel();
        RandomSource random = player.getRandom();
        int min = JsonValues.integer(config, "distance_min", 6);
        int max = Math.max(min, JsonValues.integer(config, "distance_max", 10));
        // Adding 90 degrees to yaw makes cos and sin point along the player's look direction (x =
        // -sin yaw, z = cos yaw). About ±0.3 radians of random spread is added on top.
        double angle = player.getYRot() * Math.PI / 180.0 + Math.PI / 2.0 + (random.nextDouble() - 0.5) * 0.6;
        // The distance is uniform between min and max; max is raised to min if lower. The defaults
        // give 6 to 10 blocks.
        double radius = min + random.nextDouble() * (max - min);
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * radius);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * radius);
        if (!level.hasChunkAt(new BlockPos(x, level.getMinBuildHeight(), z))) return false;
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // If the column has nothing above the bottom of the world, the player's own height is used
        // instead.
        if (y <= level.getMinBuildHeight() + 1) y = player.getBlockY();
        return summon(level, new BlockPos(x, y, z), config, random);
    }

    /**
     * Picks a mob type and a mission, then stores the mission in persistent data so it lasts
     * through unloads. On any failure the entity is discarded and false is returned.
     */
    private static boolean summon(ServerLevel level, BlockPos pos, JsonObject config, RandomSource random) {
        List<EntityType<?>> mobs = new ArrayList<>();
        for (String id : JsonValues.strings(config, "mobs")) {
            ResourceLocation key = ResourceLocation.tryParse(id);
            // Ids that do not parse or are not registered are skipped.
            if (key != null && BuiltInRegistries.ENTITY_TYPE.containsKey(key))
                mobs.add(BuiltInRegistries.ENTITY_TYPE.get(key));
        }
        if (mobs.isEmpty()) return false;
        Entity created = mobs.get(random.nextInt(mobs.size())).create(level);
        // Only Mob types are kept, since the tag checks and setNoAi need a Mob.
        if (!(created instanceof Mob npc)) {
            if (created != null) created.discard();
            return false;
        }
        Mission mission = newMission(config, random);
        if (mission == null) {
            npc.discard();
            return false;
        }
        List<String> names = JsonValues.strings(config, "names");
        String name = names.isEmpty() ? "NPC" : names.get(random.nextInt(names.size()));
        JsonObject levelConfig = JsonValues.object(JsonValues.object(config, "levels"), mission.level);
        npc.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        npc.addTag(TAG);
        npc.getPersistentData().putString(LEVEL_KEY, mission.level);
        npc.getPersistentData().putString(ITEM_KEY, BuiltInRegistries.ITEM.getKey(mission.item).toString());
        npc.getPersistentData().putInt(COUNT_KEY, mission.count);
        npc.getPersistentData().putLong(SPAWN_KEY, level.getGameTime());
        // With no AI the NPC stays where it was placed; setPersistenceRequired keeps it from
        // despawning naturally, so removal is left to expire and reward.
        npc.setNoAi(true);
        npc.setInvulnerable(JsonValues.bool(config, "invulnerable", false));
        npc.setSilent(true);
        npc.setPersistenceRequired();
        npc.setCustomName(Component.translatable("entity.ultimatemodadditions.npc_mission",
                JsonValues.string(levelConfig, "name", mission.level), name)
                .withStyle(color(levelConfig)));
        npc.setCustomNameVisible(true);
        return level.addFreshEntity(npc);
    }

    /**
     * Falls back to green when the name is unknown or names a format such as bold rather than a
     * color.
     */
    private static ChatFormatting color(JsonObject level) {
        ChatFormatting found = ChatFormatting.getByName(JsonValues.string(level, "color", "green"));
        return found == null || !found.isColor() ? ChatFormatting.GREEN : found;
    }

    private record Mission(String level, Item item, int count) {
    }

    /**
     * Picks a level by weight, then a delivery row, then a count. A missing weight counts as 1 and
     * a negative one as 0. For example, easy with weight 3 and hard with weight 1 give a total of
     * 4. A roll of 0 to 2 drops below zero on easy; a roll of 3 reaches 0 on easy and then -1 on
     * hard. When every weight is zero, the roll never goes negative and the last level object is
     * chosen.
     */
    private static Mission newMission(JsonObject config, RandomSource random) {
        JsonObject levels = JsonValues.object(config, "levels");
        int total = 0;
        for (Map.Entry<String, JsonElement> entry : levels.entrySet()) {
            if (entry.getValue().isJsonObject()) {
                total += Math.max(0, JsonValues.integer(entry.getValue().getAsJsonObject(), "weight", 1));
            }
        }
        String chosen = null;
        int roll = total <= 0 ? 0 : random.nextInt(total);
        for (Map.Entry<String, JsonElement> entry : levels.entrySet()) {
            if (!entry.getValue().isJsonObject()) continue;
            roll -= Math.max(0, JsonValues.integer(entry.getValue().getAsJsonObject(), "weight", 1));
            chosen = entry.getKey();
            if (roll < 0) break;
        }
        if (chosen == null) return null;
        List<Object[]> options = rows(JsonValues.object(levels, chosen), "deliveries");
        // A level with no usable deliveries yields no mission.
        if (options.isEmpty()) return null;
        Object[] row = options.get(random.nextInt(options.size()));
        int min = (Integer) row[1];
        int max = Math.max(min, (Integer) row[2]);
        // The count is uniform over min to max inclusive; the row [wheat, 8, 16] gives 8 to 16.
        return new Mission(chosen, (Item) row[0], min + random.nextInt(max - min + 1));
    }

    /**
     * Reads rows shaped [item id, min, max]. Entries that are too short, are not arrays, have
     * unknown items or have values that are not numbers are skipped.
     */
    private static List<Object[]> rows(JsonObject level, String key) {
        List<Object[]> rows = new ArrayList<>();
        JsonElement element = level.get(key);
        if (element == null || !element.isJsonArray()) return rows;
        for (JsonElement entry : element.getAsJsonArray()) {
            if (!entry.isJsonArray() || entry.getAsJsonArray().size() < 3) continue;
            JsonArray row = entry.getAsJsonArray();
            try {
                Item item = ItemSpec.item(row.get(0).getAsString());
                if (item != null) rows.add(new Object[]{item, row.get(1).getAsInt(), row.get(2).getAsInt()});
            } catch (RuntimeException ignored) {
            }
        }
        return rows;
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        if (!target.getTags().contains(TAG)) return;
        // Cancelled on both sides so the mob's own interaction, such as trading, never runs. Only
        // the server's main-hand event goes on, so one click does not run talk twice.
        event.setCanceled(true);
        if (event.getLevel().isClientSide() || event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        talk(player, target);
    }

    private static void talk(ServerPlayer player, Entity npc) {
        JsonObject config = config();
        EventState state = EventState.get(player.server);
        String levelId = npc.getPersistentData().getString(LEVEL_KEY);
        Item item = ItemSpec.item(npc.getPersistentData().getString(ITEM_KEY));
        int count = npc.getPersistentData().getInt(COUNT_KEY);
        // If the stored mission is missing or broken, a fresh one is rolled and written back
        // before talking.
        if (levelId.isEmpty() || item == null || count <= 0) {
            Mission fresh = newMission(config, player.getRandom());
            if (fresh == null) return;
            levelId = fresh.level;
            item = fresh.item;
            count = fresh.count;
            npc.getPersistentData().putString(LEVEL_KEY, levelId);
            npc.getPersistentData().putString(ITEM_KEY, BuiltInRegistries.ITEM.getKey(item).toString());
            npc.getPersistentData().putInt(COUNT_KEY, count);
        }
        JsonObject level = JsonValues.object(JsonValues.object(config, "levels"), levelId);
        // Progress is stored per player and per NPC, so each player delivers toward their own
        // count.
        String key = player.getUUID() + ":" + npc.getUUID();
        Component itemName = new ItemStack(item).getHoverName();
        String saved = state.progress(key);
        int progress = 0;
        // The first click only describes the request and stores "0", even if the player already
        // holds the items.
        if (saved == null) {
            state.setProgress(key, "0");
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.npc_describe",
                    JsonValues.string(level, "name", levelId), count, itemName).withStyle(color(level)));
            return;
        }
        try {
            // A stored value that is not a number is treated as zero progress.
            progress = Integer.parseInt(saved);
        } catch (NumberFormatException ignored) {
        }
        // For example, a count of 10 with progress 4 asks for 6. A player holding 3 gives 3, which
        // leaves progress at 7 with 3 still missing.
        int missing = count - progress;
        int taken = take(player, item, missing);
        if (taken <= 0) {
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.npc_missing",
                    missing, itemName).withStyle(ChatFormatting.YELLOW));
            return;
        }
        progress += taken;
        if (progress >= count) {
            // Only the completing player's progress key is removed before the NPC is rewarded
            // away.
            state.removeProgress(key);
            reward(player, npc, level);
        } else {
            state.setProgress(key, String.valueOf(progress));
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.npc_partial",
                    taken, count - progress, itemName).withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Shrinks matching stacks in slot order until wanted is reached or the slots run out, and
     * returns how many were taken. Matching looks only at the item type, not its components.
     */
    private static int take(ServerPlayer player, Item item, int wanted) {
        Inventory inventory = player.getInventory();
        int left = wanted;
        for (int slot = 0; slot < inventory.getContainerSize() && left > 0; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.is(item)) continue;
            int amount = Math.min(stack.getCount(), left);
            stack.shrink(amount);
            left -= amount;
        }
        // The full inventory state is sent to the client only when something was taken.
        if (left < wanted) player.inventoryMenu.broadcastFullState();
        return wanted - left;
    }

    /**
     * Gives up to prize_count prizes, default 1, from the level's prize rows. Each row is removed
     * once drawn, so no prize repeats and the loop stops early when the rows run out. Then it
     * gives XP, sends a summary and removes the NPC.
     */
    private static void reward(ServerPlayer player, Entity npc, JsonObject level) {
        RandomSource random = player.getRandom();
        List<Object[]> prizes = rows(level, "prizes");
        List<Component> given = new ArrayList<>();
        int count = JsonValues.integer(level, "prize_count", 1);
        for (int i = 0; i < count && !prizes.isEmpty(); i++) {
            Object[] prize = prizes.remove(random.nextInt(prizes.size()));
            int min = (Integer) prize[1];
            int max = Math.max(min, (Integer) prize[2]);
            ItemStack stack = new ItemStack((Item) prize[0], min + random.nextInt(max - min + 1));
            given.add(Component.literal(stack.getCount() + " x ").append(stack.getHoverName()));
            if (!player.getInventory().add(stack)) {
                // Whatever does not fit in the inventory is dropped at the player.
                player.drop(stack, false);
            }
        }
        double[] xp = JsonValues.range(level, "xp", 0.0, 0.0);
        // The XP is a random double in the configured range, cut down to an int; a range of 5 to
        // 10 gives 5 to 9.
        player.giveExperiencePoints((int) (xp[0] + random.nextDouble() * (xp[1] - xp[0])));
        Component list = Component.empty();
        for (int i = 0; i < given.size(); i++) {
            // Joins the prize entries with ", " between them, none before the first.
            list = list.copy().append(i == 0 ? given.get(i) : Component.literal(", ").append(given.get(i)));
        }
        player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.npc_reward",
                JsonValues.string(level, "name", ""), list).withStyle(ChatFormatting.GREEN));
        if (npc.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, npc.getX(), npc.getY() + 1.0, npc.getZ(),
                    25, 0.4, 0.6, 0.4, 0.1);
        }
        npc.discard();
    }
}
