/*
 * Checks that each ban action is enforced through the event it hooks. It posts those events on the
 * NeoForge bus and reads whether they were cancelled, or what changed in the player's inventory or
 * the world. One table-driven test covers every action except smith. Another lets the periodic
 * sweep confiscate items and checks that the notice, configured commands, log and watchers follow
 * the notice cooldown. The last checks operator and permission bypasses, per-rule conditions and
 * per-dimension rules.
 */
package dalvevio.ultimatemodadditions.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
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
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.handler.IPermissionHandler;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

class BanEnforcementTest {
    /**
     * A fixed block position for the place, break, click and interact rows. Only interact cares
     * what is there, and it puts a crafting table in place first.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @TempDir
    Path dir;

    /**
     * Uses the same layout as in BanCommandsTest. Each test calls it before starting the server,
     * so the server sees this text.
     */
    private void bans(String yaml) throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("config/ultimatemodadditions")).resolve("bans.yml"), yaml);
        EventConfigs.forget("bans");
    }

    /**
     * The cast throws for an event that cannot be cancelled, so only cancellable events are passed
     * here. post returns the same event after every listener has run.
     */
    private static boolean cancelled(Event event) {
        return ((ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled();
    }

    /**
     * Returns the player so the call can be nested inside an event constructor.
     */
    private static ServerPlayer hold(ServerPlayer player, Item item) {
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        return player;
    }

    /**
     * One action name, the item banned for it, and a probe that performs the action on a player
     * and reports whether it was refused.
     */
    private record Row(String action, Item item, Predicate<ServerPlayer> refused) {
    }

    @Test
    void eachActionIsRefusedThroughItsEvent() throws Exception {
        // The huge scan interval keeps the periodic sweep from taking items between rows, so each
        // probe sees only what its own event did.
        bans("ops_bypass: false\nbanned: []\ndisabled: []\nscan_interval_ticks: 1000000\n");
        try (TestServer test = TestServer.start(dir)) {
            ServerPlayer guest = test.join("Guest", 0);
            ServerLevel level = guest.serverLevel();
            // The zombie is never added to the level; the attack, entity interact and entity drop
            // rows only need it as a target.
            Entity zombie = EntityType.ZOMBIE.create(level);
            // Shared by the delete row, which puts coal back in slot 4 on every pass.
            SimpleContainer chest = new SimpleContainer(27);
            List<Row> rows = List.of(
                    new Row("craft", Items.TNT, p -> {
                        // The crafted event cannot be cancelled, so refusal shows as the result
                        // stack being emptied in place.
                        ItemStack result = new ItemStack(Items.TNT);
                        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result, new SimpleContainer(9)));
                        return result.isEmpty();
                    }),
                    new Row("smelt", Items.IRON_INGOT, p -> {
                        // Three ingots are already held when the smelt is reported. A refusal must
                        // leave none, and the server tick runs before counting so removal done on
                        // that tick is included.
                        p.getInventory().add(new ItemStack(Items.IRON_INGOT, 3));
                        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(p, new ItemStack(Items.IRON_INGOT)));
                        test.server.tickServer();
                        return p.getInventory().countItem(Items.IRON_INGOT) == 0;
                    }),
                    new Row("pickup", Items.EMERALD, p -> NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(p,
                            new ItemEntity(level, 0, 0, 0, new ItemStack(Items.EMERALD)))).canPickup() == TriState.FALSE),
                    new Row("drop", Items.STICK, p -> {
                        // Room for one of the two sticks: only the other falls.
                        for (int slot = 0; slot < 35; slot++) p.getInventory().setItem(slot, new ItemStack(Items.STONE));
                        // 35 stone stacks plus 63 sticks in the last slot leave room for exactly
                        // one more stick.
                        p.getInventory().setItem(35, new ItemStack(Items.STICK, 63));
                        // Of the two tossed sticks, one goes back into slot 35, making 63 + 1 =
                        // 64, and one stays in the level as an item entity.
                        return cancelled(new ItemTossEvent(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.STICK, 2)), p))
                                && p.getInventory().countItem(Items.STICK) == 64 && level.entities().stream()
                                .filter(e -> e instanceof ItemEntity item && item.getItem().is(Items.STICK))
                                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum() == 1;
                    }),
                    new Row("equip", Items.DIAMOND_HELMET, p -> {
                        // The helmet is already worn when the change is reported, so refusal shows
                        // as the head slot emptied afterwards.
                        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
                        NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(p, EquipmentSlot.HEAD, ItemStack.EMPTY, p.getItemBySlot(EquipmentSlot.HEAD)));
                        return p.getItemBySlot(EquipmentSlot.HEAD).isEmpty();
                    }),
                    new Row("place", Items.DIRT, p -> cancelled(new BlockEvent.EntityPlaceEvent(level, POS, Blocks.DIRT.defaultBlockState(), p))),
                    new Row("break", Items.STONE, p -> cancelled(new BlockEvent.BreakEvent(level, POS, Blocks.STONE.defaultBlockState(), p))),
                    new Row("use", Items.ENDER_PEARL, p -> cancelled(new PlayerInteractEvent.RightClickItem(hold(p, Items.ENDER_PEARL), InteractionHand.MAIN_HAND))),
                    new Row("click", Items.DIAMOND_PICKAXE, p -> cancelled(new PlayerInteractEvent.LeftClickBlock(hold(p, Items.DIAMOND_PICKAXE), POS))),
                    new Row("interact", Items.CRAFTING_TABLE, p -> level.setBlockAndUpdate(POS, Blocks.CRAFTING_TABLE.defaultBlockState())
                            && cancelled(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, POS))),
                    new Row("consume", Items.APPLE, p -> cancelled(new LivingEntityUseItemEvent.Start(p, new ItemStack(Items.APPLE), 32))),
                    new Row("attack", Items.IRON_SWORD, p -> cancelled(new AttackEntityEvent(hold(p, Items.IRON_SWORD), zombie))),
                    new Row("entityinteract", Items.NAME_TAG, p -> cancelled(new PlayerInteractEvent.EntityInteract(hold(p, Items.NAME_TAG), InteractionHand.MAIN_HAND, zombie))),
                    new Row("entitydrop", Items.ROTTEN_FLESH, p -> {
                        // The list is mutable because refusal removes the banned drop from it
                        // rather than cancelling the event.
                        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.ROTTEN_FLESH))));
                        NeoForge.EVENT_BUS.post(new LivingDropsEvent((net.minecraft.world.entity.LivingEntity) zombie, level.damageSources().generic(), drops));
                        return drops.isEmpty();
                    }),
                    new Row("hold", Items.BOW, p -> {
                        hold(p, Items.BOW).tickCount = 0;
                        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
                        // Refusal moves the selected hotbar slot off slot 0, where the bow was
                        // put; selected is reset to 0 before every probe.
                        return p.getInventory().selected != 0;
                    }),
                    new Row("swap", Items.GOLD_INGOT, p -> cancelled(new LivingSwapItemsEvent.Hands(hold(p, Items.GOLD_INGOT)))),
                    new Row("delete", Items.COAL, p -> {
                        // Closing a menu over the chest triggers the check; refusal shows as the
                        // coal gone from the container.
                        chest.setItem(4, new ItemStack(Items.COAL));
                        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(p, ChestMenu.threeRows(1, p.getInventory(), chest)));
                        return chest.getItem(4).isEmpty();
                    }),
                    new Row("rename", Items.GLASS, p -> cancelled(new AnvilUpdateEvent(new ItemStack(Items.GLASS), ItemStack.EMPTY, "Window", 1, p))),
                    new Row("armorstand", Items.OAK_LOG, p -> cancelled(new PlayerInteractEvent.EntityInteractSpecific(hold(p, Items.OAK_LOG),
                            InteractionHand.MAIN_HAND, EntityType.ARMOR_STAND.create(level)))));
            // Smith is enforced through recipe removal (BanRecipesTest).
            assertEquals(BanAction.values().length - 1, rows.size());
            for (Row row : rows) {
                String id = BuiltInRegistries.ITEM.getKey(row.item()).toString();
                // Every other action banned lets this one through; this action banned alone refuses it.
                for (String actions : List.of("\"*,!" + row.action() + "\"", row.action())) {
                    test.console("uma ban add " + actions + " " + id);
                    // Clearing the inventory and resetting the selected slot keeps leftovers from
                    // the previous row or pass from deciding the result.
                    guest.getInventory().clearContent();
                    guest.getInventory().selected = 0;
                    // Only the single-action pass expects a refusal. For example, with use,
                    // "*,!use" must leave RightClickItem uncancelled and use alone must cancel it.
                    assertEquals(actions.equals(row.action()), row.refused().test(guest), row.action() + " with " + actions);
                    // Lifting the line leaves no rule behind for the next pass or row.
                    test.console("uma ban remove " + id);
                }
            }
        }
    }

    @Test
    void theSweepConfiscatesAndTheNoticeComesOncePerCooldownWithCommandsLogAndWatchers() throws Exception {
        // scan_interval_ticks 1 runs the sweep every tick. The tnt pickup rule has a message with
        // placeholders, a command to run and logging; the helmet and bow rules use the short form
        // that names one action.
        bans("""
                ops_bypass: false
                banned: []
                disabled: []
                scan_interval_ticks: 1
                blacklist:
                  '*':
                    'minecraft:tnt':
                      pickup: {message: ['&cNo {item} for {player} in {dimension} ({time})'], run: ['record {player} {item}'], log: true}
                    'minecraft:diamond_helmet': equip
                    'minecraft:bow': hold
                """);
        try (TestServer test = TestServer.start(dir)) {
            List<String> ran = new ArrayList<>();
            // A record command that only collects its text, so the configured run line can be
            // observed.
            test.server.getCommands().getDispatcher().register(Commands.literal("record").then(Commands.argument("text", StringArgumentType.greedyString())
                    .executes(c -> ran.add(StringArgumentType.getString(c, "text")) ? 1 : 0)));
            ServerPlayer staff = test.join("Staff", 2);
            ServerPlayer guest = test.join("Swept", 0);
            // Staff turns watching on, and its first received line is the confirmation, which is
            // skipped below.
            test.as(staff, "uma ban watch");
            // Two tnt (one in a slot, one on the cursor), a worn helmet and a held bow: four hits
            // for a single sweep.
            guest.getInventory().setItem(5, new ItemStack(Items.TNT));
            guest.containerMenu.setCarried(new ItemStack(Items.TNT));
            guest.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
            hold(guest, Items.BOW);
            test.server.tickServer();

            assertEquals(0, guest.getInventory().countItem(Items.TNT) + guest.getInventory().countItem(Items.DIAMOND_HELMET));
            assertTrue(guest.containerMenu.getCarried().isEmpty());
            // The bow in slot 0 was held, so the sweep moved the selection to slot 1 and sent the
            // client a carried-item packet with that slot.
            assertEquals(1, guest.getInventory().selected);
            assertTrue(guest.connection.sent.contains(new ClientboundSetCarriedItemPacket(1)));
            // Four hits in one sweep, but one notice.
            String tnt = new ItemStack(Items.TNT).getHoverName().getString();
            // Only one notice is sent: a title with the item's display name, the configured
            // message with the player, item, dimension and time filled in, then a closing line.
            assertEquals(List.of("BANNED " + tnt, "  » No " + tnt + " for Swept in minecraft:overworld (1s)",
                    "  » Ask the staff if you think this is a mistake."), guest.received.stream().map(Component::getString).toList());
            Component message = guest.received.get(1).getSiblings().get(0);
            // The &c prefix in the configured text becomes red styling on the message's first
            // part.
            assertEquals(ChatFormatting.RED.getColor(), message.getSiblings().get(0).getStyle().getColor());
            // The command and the watcher line come once for each tnt hit, so twice, even though
            // the notice came once. Watchers got lines only for the tnt hits.
            assertEquals(List.of("Swept minecraft:tnt", "Swept minecraft:tnt"), ran);
            assertEquals(List.of("[Bans] Swept: minecraft:tnt, pickup in minecraft:overworld", "[Bans] Swept: minecraft:tnt, pickup in minecraft:overworld"),
                    staff.received.stream().skip(1).map(Component::getString).toList());
            List<String> log = test.console("uma ban log Swept");
            // The log holds all four hits, including the helmet and bow rules that have no log
            // setting.
            assertEquals("Latest ban hits (4)", log.get(0));
            assertTrue(log.contains("  0s  Swept  minecraft:diamond_helmet  equip  minecraft:overworld"), log.toString());

            guest.getInventory().add(new ItemStack(Items.TNT));
            test.server.tickServer();
            // Another tnt one tick later is taken, but still within the notice cooldown, so the
            // count stays at three lines.
            assertEquals(3, guest.received.size());
            for (int tick = 0; tick < 40; tick++) test.server.tickServer();
            guest.getInventory().add(new ItemStack(Items.TNT));
            test.server.tickServer();
            // After 40 more ticks a new hit sends the three lines again, giving 3 + 3 = 6.
            assertEquals(6, guest.received.size());
            // The command runs for every tnt hit, whatever the notice cooldown: 2 from the first
            // sweep plus one for each later tnt gives 4.
            assertEquals(4, ran.size());
        }
    }

    @Test
    void bypassesRuleDataAndDimensionsDecideWhoIsRefused() throws Exception {
        // ops_bypass on lets the level 2 op through. The stick, apple, sword and stone rules each
        // carry one condition: game mode, bypass level, cooldown, target entity, or tool in hand.
        bans("""
                ops_bypass: true
                banned: []
                disabled: []
                blacklist:
                  'minecraft:the_nether':
                    'minecraft:ender_pearl': use
                  '*':
                    'minecraft:stick':
                      use: {gamemode: creative}
                      drop: {bypass_level: 1}
                    'minecraft:apple':
                      consume: {cooldown: 60000}
                    'minecraft:iron_sword':
                      attack: {entity: 'minecraft:zombie'}
                    'minecraft:stone':
                      break: {material: 'minecraft:diamond_pickaxe'}
                """);
        try (TestServer test = TestServer.start(dir)) {
            List<String> nodes = PermissionAPI.getRegisteredNodes().stream().map(PermissionNode::getNodeName).toList();
            // Bypass nodes exist both as one general node and as one per action, including
            // entityinteract and armorstand.
            assertTrue(nodes.contains("uma.ban.bypass") && nodes.contains("uma.ban.bypass.entityinteract") && nodes.contains("uma.ban.bypass.armorstand"), nodes.toString());
            ServerPlayer guest = test.join("Guest", 0);
            ServerPlayer helper = test.join("Helper", 1);
            ServerPlayer op = test.join("Op", 2);
            ServerLevel level = guest.serverLevel();
            Predicate<ServerPlayer> use = p -> cancelled(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND));
            Predicate<ServerPlayer> drop = p -> cancelled(new ItemTossEvent(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.STICK)), p));

            // The pearl rule is for the nether only, so use in the overworld goes through.
            assertFalse(use.test(hold(guest, Items.ENDER_PEARL)));
            guest.setLevel(test.server.getLevel(Level.NETHER));
            op.setLevel(test.server.getLevel(Level.NETHER));
            // In the nether the level 0 guest is refused, while the op passes because ops_bypass
            // is on.
            assertTrue(use.test(guest));
            assertFalse(use.test(hold(op, Items.ENDER_PEARL)));

            // The stick's use rule applies only in creative: it passes in survival and is refused
            // once the game mode changes.
            assertFalse(use.test(hold(guest, Items.STICK)));
            guest.setGameMode(GameType.CREATIVE);
            assertTrue(use.test(guest));
            // Drop has bypass_level 1, so the level 0 guest is refused and the level 1 helper
            // passes.
            assertTrue(drop.test(guest));
            assertFalse(drop.test(helper));

            // The first apple is allowed and the second, straight after it, is refused within the
            // cooldown.
            assertFalse(cancelled(new LivingEntityUseItemEvent.Start(guest, new ItemStack(Items.APPLE), 32)));
            assertTrue(cancelled(new LivingEntityUseItemEvent.Start(guest, new ItemStack(Items.APPLE), 32)));
            hold(guest, Items.IRON_SWORD);
            // The entity condition limits the attack ban to zombies, so hitting a pig goes
            // through.
            assertTrue(cancelled(new AttackEntityEvent(guest, EntityType.ZOMBIE.create(level))));
            assertFalse(cancelled(new AttackEntityEvent(guest, EntityType.PIG.create(level))));
            // The material condition matches the held tool: breaking stone is refused with a
            // diamond pickaxe and allowed with a sword.
            assertTrue(cancelled(new BlockEvent.BreakEvent(level, POS, Blocks.STONE.defaultBlockState(), hold(guest, Items.DIAMOND_PICKAXE))));
            assertFalse(cancelled(new BlockEvent.BreakEvent(level, POS, Blocks.STONE.defaultBlockState(), hold(guest, Items.IRON_SWORD))));

            // The handler grants nodes only to the guest and only those listed. Replacing element
            // 0 changes which single node is granted.
            List<String> granted = new ArrayList<>(List.of("uma.ban.bypass.use"));
            PermissionAPI.setHandler(new IPermissionHandler() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
                    return (T) Boolean.valueOf(player == guest && granted.contains(node.getNodeName()));
                }
            });
            try {
                // uma.ban.bypass.use lets stick use through but does not cover drop. After the
                // switch, the general uma.ban.bypass covers drop too.
                assertFalse(use.test(hold(guest, Items.STICK)));
                assertTrue(drop.test(guest));
                granted.set(0, "uma.ban.bypass");
                assertFalse(drop.test(guest));
            } finally {
                // Reset in finally so this handler does not carry into other tests even when an
                // assertion fails.
                PermissionAPI.setHandler(null);
            }
        }
    }
}
