/*
 * Starts a test server on a temporary directory and checks that the bans file is written with its
 * header and defaults. It then rewrites the file and asks /uma ban check, as an operator, what the
 * held stack is denied in the overworld, the Nether and the End. The YAML written mid-test uses
 * every section the loader reads: plain bans, disabled items, per-item action rules, per-dimension
 * blacklists, a whitelist and matched custom items. Each rewrite is followed by a pause of more
 * than a second, because the file is read again at most that often, while /uma ban reload reads it
 * at once.
 */
package dalvevio.ultimatemodadditions.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

class BanFileTest {
    /**
     * Every action id, in enum order, joined by ", ", which is how the check reply lists a stack
     * that is denied everything.
     */
    static final String ALL = Arrays.stream(BanAction.values()).map(BanAction::id).collect(Collectors.joining(", "));

    @TempDir
    Path dir;

    /** What {@code /uma ban check} tells the player about the stack in their hand. */
    static String denied(TestServer test, ServerPlayer player, ItemStack stack) {
        // The check command judges the held item, so the stack goes in the main hand; the reply's
        // last line carries the verdict.
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        List<String> lines = test.as(player, "uma ban check");
        return lines.get(lines.size() - 1);
    }

    static ItemStack sword(int sharpness) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.set(DataComponents.CUSTOM_NAME, Component.literal("§6The Excalibur"));
        sword.set(DataComponents.LORE, new ItemLore(List.of(Component.literal("+5 Damage"))));
        sword.setDamageValue(100);
        // Sharpness comes from the argument, so sword(5) meets every condition of the 'sharp'
        // custom item written below (damage 100 lies in 0-300), while sword(4) misses only the
        // enchantment one.
        sword.enchant(Enchantments.REGISTRY.getHolder(Enchantments.SHARPNESS.location()).orElseThrow(), sharpness);
        return sword;
    }

    @Test
    void writtenWithItsHeaderOnFirstUseThenEditsArePickedUpWhileRunning() throws Exception {
        // Drops whatever EventConfigs keeps under "bans", so the start below writes a fresh
        // default file into this test's directory.
        EventConfigs.forget("bans");
        try (TestServer test = TestServer.start(dir)) {
            Path file = dir.resolve("config/ultimatemodadditions/bans.yml");
            // The first start writes the defaults, which ban TNT and let operators bypass bans.
            String written = Files.readString(file);
            assertTrue(written.startsWith("# Ultimate Mod Additions - item bans (YAML)"), written);
            assertTrue(written.contains("\n- minecraft:tnt\n") && written.contains("\nops_bypass: true\n"), written);

            // Level 2 makes this player an operator, so the rewrite below turns ops_bypass off to
            // let the bans reach them.
            ServerPlayer staff = test.join("Staff", 2);
            Files.writeString(file, """
                    ops_bypass: false
                    banned: ['minecraft:tnt', 'sharp']
                    disabled: ['minecraft:bedrock']
                    rules:
                      - {item: 'minecraft:stick', actions: [drop, hold]}
                    blacklist:
                      'minecraft:the_nether':
                        'minecraft:ender_pearl': 'use, consume'
                      '*':
                        'minecraft:diamond':
                          drop: {message: 'Keep it'}
                    whitelist:
                      'minecraft:the_end':
                        message: 'Only dirt here'
                        ignored: [pickup, hold]
                        'minecraft:dirt': place
                    custom_items:
                      sharp:
                        item: 'minecraft:diamond_sword'
                        enchantment_contains: 'minecraft:sharpness:5'
                        display_name_contains: 'excalibur'
                        display_name_equals: '&6The Excalibur'
                        lore_contains: ['Damage']
                        durability: '0-300'
                    """);
            // Waits past the one-second window so that the next check reads the edited file.
            Thread.sleep(1100);
            assertEquals("Denied to you here: " + ALL, denied(test, staff, new ItemStack(Items.TNT)));
            assertEquals("Denied to you here: " + ALL, denied(test, staff, new ItemStack(Items.BEDROCK)));
            assertEquals("Denied to you here: drop, hold", denied(test, staff, new ItemStack(Items.STICK)));
            assertEquals("Denied to you here: drop", denied(test, staff, new ItemStack(Items.DIAMOND)));
            assertEquals("Denied to you here: " + ALL, denied(test, staff, sword(5)));
            assertEquals("Nothing is denied to you here", denied(test, staff, sword(4)));
            // The ender pearl is blacklisted only in the Nether, so in the overworld nothing is
            // denied.
            assertEquals("Nothing is denied to you here", denied(test, staff, new ItemStack(Items.ENDER_PEARL)));

            staff.setLevel(test.server.getLevel(Level.NETHER));
            assertEquals("Denied to you here: use, consume", denied(test, staff, new ItemStack(Items.ENDER_PEARL)));

            staff.setLevel(test.server.getLevel(Level.END));
            // The whitelist lets dirt be placed and ignores pickup and hold, so every other action
            // stays denied; the replace calls need each removed id to be followed by ", ", so none
            // of them may be the last BanAction.
            assertEquals("Denied to you here: " + ALL.replace("pickup, ", "").replace("place, ", "").replace("hold, ", ""),
                    denied(test, staff, new ItemStack(Items.DIRT)));
            // The End's whitelist does not name stone, so the place event is cancelled on the
            // event bus and the whitelist's message reaches the player.
            BlockEvent.EntityPlaceEvent place = new BlockEvent.EntityPlaceEvent(staff.level(), BlockPos.containing(0, 64, 0),
                    Blocks.STONE.defaultBlockState(), staff);
            assertTrue(NeoForge.EVENT_BUS.post(place).isCanceled());
            assertTrue(staff.received.stream().anyMatch(line -> line.getString().equals("  » Only dirt here")));

            // enabled: false switches every ban off, so TNT is allowed even though it is still
            // listed.
            Files.writeString(file, "enabled: false\nbanned: ['minecraft:tnt']\n");
            Thread.sleep(1100);
            assertEquals("Nothing is denied to you here", denied(test, staff, new ItemStack(Items.TNT)));

            // Reload reads an edit at once, within the second the file is otherwise kept.
            Files.writeString(file, "ops_bypass: false\nbanned: ['minecraft:tnt', 'minecraft:diamond']\ndisabled: []\n");
            // The two rules are the two banned items; the reload runs right after the write, with
            // no pause.
            assertEquals(List.of("Bans applied again: 2 rules"), test.console("uma ban reload"));
            assertEquals("Denied to you here: " + ALL, denied(test, staff, new ItemStack(Items.DIAMOND)));
        }
    }
}
