/*
 * Enforces item bans on the server through NeoForge event handlers. Each handler builds a
 * BanService.Check from the acting player, a stack, a BanAction and optionally a second stack or
 * an entity type id, then cancels or undoes the action when BanService.deny returns a denial. The
 * private blocked overloads pair every such denial with notice, which logs it, sends a chat
 * message throttled per player through LAST_NOTICE, plays configured feedback, runs the rule's
 * commands and alerts players in WATCHERS. Login and datapack sync push ban data through BanSync,
 * and logout clears the per-player state. Tick handlers act as a safety net: they reapply bans
 * after a configuration change, confiscate banned stacks from the inventory and cursor, and move
 * banned items out of the hands.
 */
package dalvevio.ultimatemodadditions.ban;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingSwapItemsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Server-side ban enforcement: player actions are checked and cancelled when denied, and a periodic
 *  inventory sweep confiscates banned items. */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class BanEvents {

    /** Per player: game time of the last chat notice, so repeated denials do not flood the chat. */
    private static final Map<UUID, Long> LAST_NOTICE = new HashMap<>();

    /** Staff who receive a line for every logged denial. */
    private static final Set<UUID> WATCHERS = new HashSet<>();

    /**
     * Holds only static handlers and state, so it is never instantiated.
     */
    private BanEvents() {
    }

    /** Switch the staff watcher on or off, returning the new state. */
    public static boolean toggleWatch(UUID player) {
        // Set.remove both tests and clears membership in one call: a watcher is removed and gets
        // false, anyone else is added and gets true.
        if (WATCHERS.remove(player)) return false;
        WATCHERS.add(player);
        return true;
    }

    // ---- configuration handshake -------------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get the ban data from BanSync when they join.
        if (event.getEntity() instanceof ServerPlayer player) BanSync.send(player);
    }

    /**
     * Clears all three per-player stores, so a returning player starts with no chat cooldown and
     * no watcher status, and BanService drops whatever it keeps for that id.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        LAST_NOTICE.remove(id);
        WATCHERS.remove(id);
        BanService.forget(id);
    }

    /**
     * BanService is invalidated before anything is sent. A null player means a reload for the
     * whole server, so sendAll reaches every player; otherwise only the player being synced gets
     * the data.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        BanService.invalidate();
        if (event.getPlayer() != null) BanSync.send(event.getPlayer());
        else BanSync.sendAll(event.getPlayerList().getServer());
    }

    // ---- the checkpoint ----------------------------------------------------------------

    /** Run a check, and whenever it denies, notify the player through {@link #notice}. Returns
        {@code true} when the action must be cancelled. */
    private static boolean blocked(ServerPlayer player, ItemStack stack, BanAction action) {
        // The single-stack form passes an empty second stack and a null entity id.
        return blocked(player, stack, action, ItemStack.EMPTY, null);
    }

    /**
     * other carries the second item involved, such as the clicked block's item form or the held
     * tool, and entityId the target's registry id. A null denial means allowed and nothing is
     * sent; otherwise notice runs before returning true, so every cancellation made through here
     * is also logged and reported.
     */
    private static boolean blocked(ServerPlayer player, ItemStack stack, BanAction action,
                                   ItemStack other, String entityId) {
        BanService.Denial denial = BanService.deny(
                new BanService.Check(player, stack, action, other, entityId));
        if (denial == null) return false;
        notice(player, stack, denial, action);
        return true;
    }

    /** The item form of a block — only ever used for matching, never given out. */
    private static ItemStack blockStack(BlockState state) {
        // Block is an ItemLike, so this yields the block's item form; a block without one gives an
        // empty stack, which is why onUseBlock tests clicked.isEmpty().
        return new ItemStack(state.getBlock());
    }

    // ---- periodic safety net -----------------------------------------------------------

    /** Every 40 ticks, reapplies the bans when the ban configuration has changed. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // The modulo limits the check to ticks 0, 40, 80 and so on; BanApply.apply runs only when
        // consumeChange reports true.
        if (server.getTickCount() % 40 != 0) return;
        if (BanService.consumeChange(server)) BanApply.apply(server);
    }

    /** Sweeps the inventory and the mouse cursor every few ticks and confiscates banned stacks. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!BanService.enabled()) return;
        // The interval is floored at 1 so a configured 0 or negative value cannot divide by zero;
        // for example 0 becomes 1, which scans every tick, and a missing key gives 10.
        int interval = Math.max(1, JsonValues.integer(BanService.config(), "scan_interval_ticks", 10));
        // Uses the player's own tickCount, so scans of different players fall on different server
        // ticks.
        if (player.tickCount % interval != 0) return;
        Inventory inventory = player.getInventory();
        boolean changed = false;
        // The container size covers the main slots, the armor slots and the offhand of the vanilla
        // inventory layout.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            // Slots 36 to 39 hold the worn armor in that layout.
            boolean armorSlot = slot >= 36 && slot < 40;
            BanAction action = null;
            // PICKUP is checked first, because an item the player may not pick up may not be kept
            // at all; the EQUIP check only runs when that passes.
            BanService.Denial denial = BanService.deny(new BanService.Check(player, stack, BanAction.PICKUP));
            if (denial != null) action = BanAction.PICKUP;
            else if (armorSlot) {
                // Worn armor is also checked against the equip ban.
                denial = BanService.deny(new BanService.Check(player, stack, BanAction.EQUIP));
                if (denial != null) action = BanAction.EQUIP;
            }
            // action records which check denied, so notice reports the right action.
            if (denial != null) {
                notice(player, stack, denial, action);
                // The whole stack is removed rather than dropped, so it is confiscated.
                inventory.setItem(slot, ItemStack.EMPTY);
                changed = true;
            }
        }
        // The cursor stack belongs to whichever menu is open, which is the inventory menu when no
        // container is open.
        ItemStack carried = player.containerMenu.getCarried();
        if (!carried.isEmpty()) {
            BanService.Denial denial = BanService.deny(new BanService.Check(player, carried, BanAction.PICKUP));
            if (denial != null) {
                notice(player, carried, denial, BanAction.PICKUP);
                player.containerMenu.setCarried(ItemStack.EMPTY);
                changed = true;
            }
        }
        // holding runs after the sweep, so stacks already confiscated there are not checked again;
        // the |= lets a moved hand item also trigger the resend.
        changed |= holding(player);
        // Resends the whole inventory menu so the client sees the emptied slots.
        if (changed) player.inventoryMenu.broadcastFullState();
    }

    /** Moves the selection off a banned main-hand item to the next allowed hotbar slot, and moves a
        banned offhand item into the inventory, or drops it when there is no room. */
    private static boolean holding(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        boolean changed = false;
        ItemStack main = player.getMainHandItem();
        // blocked notifies once for the main hand; the candidate checks below call deny directly
        // and send no notices.
        if (!main.isEmpty() && blocked(player, main, BanAction.HOLD)) {
            for (int offset = 1; offset < 9; offset++) {
                // Wraps around the nine hotbar slots without revisiting the current one: with slot
                // 7 selected the order is 8, 0, 1 and so on up to 6. If all eight are denied, the
                // selection stays where it is.
                int candidate = (inventory.selected + offset) % 9;
                ItemStack other = inventory.getItem(candidate);
                if (other.isEmpty() || BanService.deny(
                        new BanService.Check(player, other, BanAction.HOLD)) == null) {
                    inventory.selected = candidate;
                    // The client keeps its own selected slot, so it must be told the new one or it
                    // would keep showing the banned item.
                    player.connection.send(new ClientboundSetCarriedItemPacket(candidate));
                    changed = true;
                    break;
                }
            }
        }
        ItemStack off = player.getOffhandItem();
        if (!off.isEmpty() && blocked(player, off, BanAction.HOLD)) {
            // A copy is taken before the slot is cleared, so the moved stack no longer refers to
            // the offhand slot.
            ItemStack moved = off.copy();
            player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
            // When add reports that the stack did not fit, moved is dropped at the player's
            // position instead.
            if (!inventory.add(moved)) player.drop(moved, false);
            changed = true;
        }
        return changed;
    }

    // ---- crafting and smelting ---------------------------------------------------------

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack result = event.getCrafting();
        if (blocked(player, result, BanAction.CRAFT)) {
            // The item type is captured before setCount(0), because a zero-count stack is empty
            // and no longer reports its item.
            Set<Item> items = Set.of(result.getItem());
            result.setCount(0);
            // Sweep the inventory and cursor once the craft has been processed.
            player.server.execute(() -> {
                scrub(player, items);
                player.inventoryMenu.broadcastFullState();
            });
        }
    }

    /**
     * Unlike crafting, the smelted result is not zeroed here; only the deferred scrub removes it,
     * along with every other stack of the same item.
     */
    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack result = event.getSmelting();
        if (blocked(player, result, BanAction.SMELT)) {
            Set<Item> items = Set.of(result.getItem());
            player.server.execute(() -> {
                scrub(player, items);
                player.inventoryMenu.broadcastFullState();
            });
        }
    }

    // ---- pickups and thrown items ------------------------------------------------------

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Silent: the player is not notified about refused pickups.
        if (BanService.deny(new BanService.Check(player, event.getItemEntity().getItem(), BanAction.PICKUP)) != null) {
            // FALSE forbids the pickup, so the item entity stays in the world.
            event.setCanPickup(TriState.FALSE);
        }
    }

    @SubscribeEvent
    public static void onToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getEntity().getItem();
        // The stack is the thrown entity's item, which is already out of the inventory when this
        // event fires.
        if (blocked(player, stack, BanAction.DROP)) {
            event.setCanceled(true);
            // Put the item back into the inventory, and drop what does not fit.
            if (!player.getInventory().add(stack)) {
                // Only a copy is dropped, so the stack that add could not place is not itself
                // spawned.
                player.drop(stack.copy(), false, false);
            }
        }
    }

    @SubscribeEvent
    public static void onEquip(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only the armor slots are watched here; the hands are handled by holding and by the use
        // checks.
        if (event.getSlot().getType() != EquipmentSlot.Type.HUMANOID_ARMOR) return;
        ItemStack to = event.getTo();
        // An empty new item means the slot was cleared, which is never denied. A denied piece is
        // cleared from its slot without being returned to the inventory.
        if (to.isEmpty() || !blocked(player, to, BanAction.EQUIP)) return;
        // Take the banned armor piece off.
        player.setItemSlot(event.getSlot(), ItemStack.EMPTY);
    }

    // ---- world interaction -------------------------------------------------------------

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The placed block's item form is checked, with the main-hand item as the second stack.
        if (blocked(player, blockStack(event.getPlacedBlock()), BanAction.PLACE, player.getMainHandItem(), null))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Breaking is checked the same way, with the tool in the main hand as the second stack.
        if (blocked(player, blockStack(event.getState()), BanAction.BREAK, player.getMainHandItem(), null))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onUseItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (blocked(player, event.getItemStack(), BanAction.USE)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        BlockState state = event.getLevel().getBlockState(event.getPos());
        ItemStack held = event.getItemStack();
        // The || short-circuits, so when the held item is denied for USE the INTERACT check is
        // skipped and only one notice is sent.
        ItemStack clicked = blockStack(state);
        // Both sides of the same right-click: the held item is checked for use, the clicked block
        // for interaction.
        if ((!held.isEmpty() && blocked(player, held, BanAction.USE, clicked, null))
                || (!clicked.isEmpty() && blocked(player, clicked, BanAction.INTERACT, held, null)))
            event.setCanceled(true);
    }

    // ---- entities ----------------------------------------------------------------------

    @SubscribeEvent
    public static void onClick(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack held = event.getItemStack();
        // Left-clicks with an empty hand are never checked.
        if (held.isEmpty()) return;
        // CLICK pairs the held item with the clicked block's item form.
        if (blocked(player, held, BanAction.CLICK,
                blockStack(event.getLevel().getBlockState(event.getPos())), null)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only interactions that carry an item are checked; the target is passed as its entity
        // type id.
        if (event.getItemStack().isEmpty()) return;
        if (blocked(player, event.getItemStack(), BanAction.ENTITY_INTERACT, ItemStack.EMPTY,
                entityId(event.getTarget()))) event.setCanceled(true);
    }

    /** Armor stands: checks the held item, or with an empty hand every item the stand carries. */
    @SubscribeEvent
    public static void onArmorStand(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof ArmorStand stand)) return;
        ItemStack held = event.getItemStack();
        // A held item is checked first, for placing it on the stand.
        boolean deny = !held.isEmpty() && blocked(player, held, BanAction.ARMORSTAND);
        // Only with an empty hand are the stand's own items checked, which covers taking them off.
        // The loop stops at the first denial, so at most one notice is sent.
        if (!deny && held.isEmpty()) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack worn = stand.getItemBySlot(slot);
                if (!worn.isEmpty() && blocked(player, worn, BanAction.ARMORSTAND)) {
                    deny = true;
                    break;
                }
            }
        }
        if (deny) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Unarmed attacks are never checked.
        if (player.getMainHandItem().isEmpty()) return;
        if (blocked(player, player.getMainHandItem(), BanAction.ATTACK, ItemStack.EMPTY,
                entityId(event.getTarget()))) event.setCanceled(true);
    }

    // ---- starting to use an item -------------------------------------------------------

    @SubscribeEvent
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItem();
        UseAnim animation = stack.getUseAnimation();
        // Eating and drinking count as CONSUME; every other animation, such as drawing a bow,
        // counts as USE. For example, a potion with the DRINK animation is checked for CONSUME.
        BanAction action = (animation == UseAnim.EAT || animation == UseAnim.DRINK)
                ? BanAction.CONSUME : BanAction.USE;
        if (blocked(player, stack, action)) event.setCanceled(true);
    }

    // ---- swapping hands ----------------------------------------------------------------

    @SubscribeEvent
    public static void onSwap(LivingSwapItemsEvent.Hands event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Both stacks that would change hands are checked; when the one going to the main hand is
        // denied, the second check is skipped.
        if (blocked(player, event.getItemSwappedToMainHand(), BanAction.SWAP)
                || blocked(player, event.getItemSwappedToOffHand(), BanAction.SWAP))
            event.setCanceled(true);
    }

    // ---- anvil renaming ----------------------------------------------------------------

    @SubscribeEvent
    public static void onAnvil(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        String name = event.getName();
        // Without rename text or without an item in the left slot there is nothing to rename.
        if (name == null || name.isEmpty() || left.isEmpty()) return;
        // Text equal to the current display name is no rename, for example an item already called
        // "Sword" with "Sword" typed, so repairs and combines pass.
        if (name.equals(left.getHoverName().getString())) return;
        // getPlayer may not be a server player, and then nothing is checked.
        if (event.getPlayer() instanceof ServerPlayer player
                && blocked(player, left, BanAction.RENAME)) event.setCanceled(true);
    }

    // ---- closing a container -----------------------------------------------------------

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AbstractContainerMenu menu = event.getContainer();
        boolean changed = false;
        // menu.slots also contains the player's own inventory slots shown in that menu, so those
        // are cleared too when denied for DELETE.
        for (Slot slot : menu.slots) {
            ItemStack stack = slot.getItem();
            if (stack.isEmpty()) continue;
            if (blocked(player, stack, BanAction.DELETE)) {
                slot.set(ItemStack.EMPTY);
                changed = true;
            }
        }
        // broadcastChanges sends only the slots that changed to the client.
        if (changed) menu.broadcastChanges();
    }

    // ---- loot ---------------------------------------------------------------------------

    /** Removes denied drops of a dying entity before they are spawned. */
    @SubscribeEvent
    public static void onEntityDrops(LivingDropsEvent event) {
        // Runs only in a server level, and not at all while bans are disabled.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        if (!BanService.enabled()) return;
        String entity = entityId(event.getEntity());
        // The dimension is its registry id, for example "minecraft:overworld".
        String dimension = level.dimension().location().toString();
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity drop = iterator.next();
            // deniesDrop decides per stack without any player, and iterator.remove takes a denied
            // drop out of the list before it is spawned.
            if (BanService.deniesDrop(level.getServer(), dimension, drop.getItem(), entity))
                iterator.remove();
        }
    }

    /**
     * Returns the entity type's registry id, for example "minecraft:zombie".
     */
    private static String entityId(Entity entity) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }

    // ---- confiscation + notification --------------------------------------------------

    /** Take every stack of the given items out of the player's inventory and the cursor. */
    public static void scrub(ServerPlayer player, Set<Item> items) {
        // Matches on item type alone, whatever the count or data, and sends no notice; callers
        // must broadcast the change afterwards.
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (items.contains(inventory.getItem(slot).getItem())) inventory.setItem(slot, ItemStack.EMPTY);
        }
        if (items.contains(player.containerMenu.getCarried().getItem()))
            player.containerMenu.setCarried(ItemStack.EMPTY);
    }

    /** Confiscate denied stacks matching the rule from every online player right away. */
    public static void scrubEveryone(MinecraftServer server, BanRule rule) {
        // Unlike the periodic scan, this touches only inventory slots and not the cursor.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Inventory inventory = player.getInventory();
            boolean changed = false;
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                // The rule's target narrows the search first, but a matching stack is still kept
                // when deny returns null for this player.
                if (stack.isEmpty() || !rule.target().matches(stack)) continue;
                BanService.Denial denial = BanService.deny(new BanService.Check(player, stack, BanAction.PICKUP));
                if (denial != null) {
                    notice(player, stack, denial, BanAction.PICKUP);
                    inventory.setItem(slot, ItemStack.EMPTY);
                    changed = true;
                }
            }
            if (changed) player.inventoryMenu.broadcastFullState();
        }
    }

    /** Log, rate-limited chat and feedback, rule commands and staff watchers for a denial. */
    public static void notice(ServerPlayer player, ItemStack stack, BanService.Denial denial, BanAction action) {
        BanRule rule = denial.rule();
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String dimension = player.level().dimension().location().toString();
        // The log entry is written on every denial, before the chat cooldown is considered.
        BanLog.add(player.getGameProfile().getName(), key.toString(), action.id(), dimension);

        JsonObject config = BanService.config();
        // Overworld game time serves as one clock for all dimensions, so the cooldown counts the
        // same wherever the player is.
        long now = player.server.overworld().getGameTime();
        long cooldown = Math.max(0, JsonValues.integer(config, "notify_cooldown_ticks", 40));
        Long last = LAST_NOTICE.get(player.getUUID());
        // With cooldown 40, a last notice at 100 and now 130, the gap of 30 stays quiet; at 140 a
        // message is sent. A cooldown of 0 is never quiet.
        boolean quiet = last != null && now - last < cooldown;
        if (!quiet) {
            // The time is stored only when a message is shown, so a burst of denials is measured
            // from the last visible message.
            LAST_NOTICE.put(player.getUUID(), now);
            send(player, stack, denial, action, key, dimension);
            feedback(player, JsonValues.object(config, "feedback"));
        }
        // The rule's own commands run on every denial, regardless of the chat cooldown.
        for (String command : rule.data().run()) run(player, command, key, dimension);
        // Watchers are alerted when the rule asks for logging or when log_all is set.
        if (rule.data().log() || JsonValues.bool(config, "log_all", false))
            watchers(player, key, action, dimension);
    }

    private static String fill(String text, ServerPlayer player, ResourceLocation id, String itemName,
                               String dimension, long remaining) {
        // {world} is a second name for {dimension}. {time} treats remaining as milliseconds and
        // rounds up to whole seconds, at least 1: 1500 gives (1500+999)/1000 = 2, so "2s", while 0
        // gives "1s".
        return text
                .replace("{player}", player.getGameProfile().getName())
                .replace("{item}", itemName)
                .replace("{id}", id.toString())
                .replace("{dimension}", dimension)
                .replace("{world}", dimension)
                .replace("{time}", Math.max(1, (remaining + 999) / 1000) + "s");
    }

    private static void send(ServerPlayer player, ItemStack stack, BanService.Denial denial, BanAction action,
                             ResourceLocation key, String dimension) {
        BanRule rule = denial.rule();
        // Disabled and banned rules get different translation keys and colours, red versus dark
        // red.
        MutableComponent tag = Component.translatable(rule.disabled()
                ? "message.ultimatemodadditions.ban_tag_disabled"
                : "message.ultimatemodadditions.ban_tag_banned")
                .withStyle(rule.disabled() ? ChatFormatting.RED : ChatFormatting.DARK_RED, ChatFormatting.BOLD);
        player.sendSystemMessage(tag.append(" ").append(stack.getHoverName().copy()
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        // Without custom messages, the reason comes from a translation key built from the action
        // id.
        if (denial.messages().isEmpty()) {
            player.sendSystemMessage(line(Component.translatable(
                    "message.ultimatemodadditions.ban_reason_" + action.id()).withStyle(ChatFormatting.GRAY)));
        } else {
            // Custom messages get their placeholders filled, using the stack's display name for
            // {item}, before Legacy.parse turns them into components.
            for (String text : denial.messages()) player.sendSystemMessage(line(
                    Legacy.parse(fill(text, player, key, stack.getHoverName().getString(), dimension, denial.remaining()))));
        }
        // The closing line is sent in both cases.
        player.sendSystemMessage(line(Component.translatable("message.ultimatemodadditions.ban_ask_staff")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)));
    }

    private static MutableComponent line(Component content) {
        // Every line after the first gets the same dark-gray indented prefix.
        return Component.literal("  » ").withStyle(ChatFormatting.DARK_GRAY).append(content);
    }

    private static void feedback(ServerPlayer player, JsonObject feedback) {
        // The villager "no" sound is used when no sound is configured.
        String sound = JsonValues.string(feedback, "sound", "minecraft:entity.villager.no");
        ResourceLocation soundId = ResourceLocation.tryParse(sound);
        // An unparsable id or an empty setting plays no sound, and ids missing from the sound
        // registry are skipped.
        if (soundId != null && !sound.isEmpty()) {
            SoundEvent event = BuiltInRegistries.SOUND_EVENT.getOptional(soundId).orElse(null);
            if (event != null) player.playNotifySound(event, SoundSource.PLAYERS,
                    (float) JsonValues.decimal(feedback, "volume", 1.0),
                    (float) JsonValues.decimal(feedback, "pitch", 1.0));
        }
        ResourceLocation particleId = ResourceLocation.tryParse(JsonValues.string(feedback, "particle", ""));
        // Particles are off unless both a particle id and a positive count are configured.
        int count = JsonValues.integer(feedback, "particle_count", 0);
        // Only particle types that are themselves ParticleOptions can be sent this way; types that
        // need extra parameters are skipped.
        if (particleId != null && count > 0 && player.level() instanceof ServerLevel level
                && BuiltInRegistries.PARTICLE_TYPE.getOptional(particleId).orElse(null) instanceof ParticleOptions particle) {
            // Spawned one block above the player's feet, spread 0.3 on each axis, with speed 0.02.
            level.sendParticles(particle, player.getX(), player.getY() + 1.0, player.getZ(),
                    count, 0.3, 0.3, 0.3, 0.02);
        }
    }

    private static void run(ServerPlayer player, String command, ResourceLocation item, String dimension) {
        MinecraftServer server = player.server;
        // Runs with the server's own command source and suppressed output. {item} and {id} both
        // receive the registry id, and a remaining time of 0 makes {time} read "1s".
        server.getCommands().performPrefixedCommand(
                server.createCommandSourceStack().withSuppressedOutput(),
                fill(command, player, item, item.toString(), dimension, 0));
    }

    private static void watchers(ServerPlayer player, ResourceLocation item, BanAction action, String dimension) {
        // Returns early so the message is not built when nobody is watching.
        if (WATCHERS.isEmpty()) return;
        Component line = Component.translatable("message.ultimatemodadditions.ban_watch",
                player.getDisplayName(), item.toString(), action.id(), dimension)
                .withStyle(ChatFormatting.DARK_GRAY);
        // Iterates over a copy of the set, and skips watchers who are not online.
        for (UUID id : List.copyOf(WATCHERS)) {
            ServerPlayer watcher = player.server.getPlayerList().getPlayer(id);
            if (watcher != null) watcher.sendSystemMessage(line);
        }
    }
}
