/*
 * Wraps one running server for tests. Construction starts it on a folder and collects every
 * printed line in out. console and as run commands and return only the lines those commands
 * caused, and close stops the server. Because the folder outlives close, restart shows which state
 * survives from one server to the next.
 */
package dalvevio.ultimatemodadditions;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;

/** A stand-in dedicated server with the mod loaded by the host, and what it printed. */
public final class TestServer implements AutoCloseable {
    public final Path dir;
    public final MinecraftServer server;
    public final List<String> out = new ArrayList<>();

    private TestServer(Path dir) {
        this.dir = dir;
        this.server = Host.start(dir, out::add);
    }

    public static TestServer start(Path dir) {
        return new TestServer(dir);
    }

    /** Stops this server and starts a new one on the same folder. */
    public TestServer restart() {
        close();
        return start(dir);
    }

    /** Runs a console command and returns what it printed. */
    public List<String> console(String command) {
        // Clearing first keeps output from joins, ticks or earlier commands out of the result.
        out.clear();
        Host.console(server, command);
        return List.copyOf(out);
    }

    /** Runs a command as the player and returns what they were sent. */
    public List<String> as(ServerPlayer player, String command) {
        // Recording the count first makes the returned slice hold only lines sent during this
        // command; earlier messages stay in received.
        int before = player.received.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.received.subList(before, player.received.size()).stream().map(line -> line.getString()).toList();
    }

    /** Runs this many server ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    public ServerPlayer join(String name, int opLevel) {
        return Host.join(server, name, opLevel);
    }

    @Override
    public void close() {
        Host.stop(server);
    }
}
