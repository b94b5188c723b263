/*
 * Shared helpers for the event tests. They write an event's config file into a server's folder and
 * drop the JVM-wide cached copy, so the next read sees this server's file. They also list
 * overworld entities by tag and list ground item stacks as strings.
 */
package dalvevio.ultimatemodadditions.event;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.config.EventConfigs;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

/** What the event tests share: writing an event's config file and looking at the overworld. */
final class Events {
    /**
     * Never instantiated; only the static helpers are used.
     */
    private Events() {
    }

    /** A server that reads the event files of its own folder, not those another test's server cached. */
    static TestServer start(Path dir) {
        // These are the four config names the event tests use; clearing their cache before start
        // keeps values from a previous test's folder out of this one.
        for (String name : List.of("bee", "periodic_boss", "npc_missions", "welcome")) EventConfigs.forget(name);
        return TestServer.start(dir);
    }

    /**
     * The folder is created if missing, so this can run before the server has written any configs.
     */
    static void config(TestServer test, String name, String json5) throws IOException {
        Path file = test.dir.resolve("config/ultimatemodadditions/" + name + ".json5");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json5);
        // The cache is shared by every server in the JVM: read this server's file now.
        EventConfigs.forget(name);
    }

    /** The overworld's entities carrying the tag. */
    static List<Entity> tagged(TestServer test, String tag) {
        return test.server.overworld().entities().stream().filter(entity -> entity.getTags().contains(tag)).toList();
    }

    /** The stacks lying in the overworld, as "count id", in the order they fell. */
    static List<String> ground(TestServer test) {
        // Each string comes from ItemStack.toString, which the tests compare against the "count
        // id" form.
        return test.server.overworld().entities().stream().filter(ItemEntity.class::isInstance)
                .map(entity -> ((ItemEntity) entity).getItem().toString()).toList();
    }
}
