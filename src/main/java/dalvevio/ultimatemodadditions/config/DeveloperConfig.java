/*
 * Decides who may run the config editing commands, using a properties file in the mod's config
 * folder. Every getter goes through refresh, which writes the default text if the file is missing.
 * It rereads the file at most once a second, and only when its modification time changed, so edits
 * apply without a restart. denial combines developer mode, permission level and the UUID list into
 * one check.
 */
package dalvevio.ultimatemodadditions.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

public final class DeveloperConfig {
    private static final String FILE = "developer.properties";

    /**
     * Written verbatim when the file is missing. Its values match the fallbacks in refresh, so a
     * fresh file and one with keys deleted behave the same.
     */
    private static final String DEFAULT = """
            # ------- ULTIMATE MOD ADDITIONS DEVELOPER CONFIG -------
            # Lets authorised players edit the server config from the game with /uma config.
            # If properties are missing, delete this file and it is created again.

            # [Developer Mode]
            # Enables /uma config set and /uma config reset. Only turn it on while you are
            # setting up your server, never on a public server or with players you do not trust.
            # Even with it on, a player must be an operator and be listed in developers below.
            # The server console is always allowed while developer mode is on.
            # Possible values: true, false
            developerMode=false

            # [Broadcast Logs]
            # When a developer changes a value, tell the other developers who are online.
            # The change is always written to the log of the server.
            # Possible values: true, false
            broadcastLogs=true

            # [Developers]
            # Comma separated UUIDs of the players who may edit the config. You can find the
            # UUID of a player in the log when they join the server.
            developers=
            """;

    private static boolean developerMode;
    /**
     * Starts true, matching the file default, so broadcasting is on before the first successful
     * read.
     */
    private static boolean broadcastLogs = true;
    private static Set<UUID> developers = Set.of();
    /**
     * Null until the first parse, so the first check never matches and always reads the file.
     */
    private static FileTime modified;
    /**
     * Starting at zero lets the very first call pass the one-second gate.
     */
    private static long checkedAt;

    private DeveloperConfig() {
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("ultimatemodadditions").resolve(FILE);
    }

// Checks the file at most once per second, writes the defaults when it is missing,
// and parses it again only when its modification time changed.
    private static synchronized void refresh() {
        long now = System.currentTimeMillis();
        if (now - checkedAt < 1000) {
            return;
        }
        // Stamped before touching the file, so a failing read is retried no sooner than a second
        // later.
        checkedAt = now;

        Path path = path();
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT);
            }
            FileTime time = Files.getLastModifiedTime(path);
            if (time.equals(modified)) {
                return;
            }
            // Recorded before parsing. If the read below fails, the previous values stay and the
            // file is not parsed again until its time changes.
            modified = time;

            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(path)) {
                properties.load(reader);
            }

            // Trimmed first. parseBoolean accepts only true in any letter case, so yes or 1 turn
            // developer mode off.
            developerMode = Boolean.parseBoolean(properties.getProperty("developerMode", "false").trim());
            broadcastLogs = Boolean.parseBoolean(properties.getProperty("broadcastLogs", "true").trim());
            developers = parseDevelopers(properties.getProperty("developers", ""));
        } catch (IOException | RuntimeException exception) {
            UMA.LOGGER.error("Could not read {}", path, exception);
        }
    }

    private static Set<UUID> parseDevelopers(String value) {
        Set<UUID> parsed = new LinkedHashSet<>();
        // For example, with a valid UUID a and a bad entry x, the value "a, , x" keeps a, skips
        // the blank entry and logs x. The LinkedHashSet drops repeats.
        for (String raw : value.split(",")) {
            String text = raw.trim();
            if (text.isEmpty()) {
                continue;
            }
            try {
                parsed.add(UUID.fromString(text));
            } catch (IllegalArgumentException exception) {
                UMA.LOGGER.error("Invalid UUID in developers of {}: {}", FILE, text);
            }
        }
        return parsed;
    }

    /**
     * Forces an early read so the file exists at startup. Within a second of another check it does
     * nothing.
     */
    public static void load() {
        refresh();
    }

    public static boolean developerMode() {
        refresh();
        return developerMode;
    }

    public static boolean broadcastLogs() {
        refresh();
        return broadcastLogs;
    }

    public static Set<UUID> developers() {
        refresh();
        return developers;
    }

    public static boolean listed(UUID id) {
        return developers().contains(id);
    }

    /**
     * Why the {@code source} may not edit the server config right now: null when allowed,
     * otherwise a language key naming what to fix.
     */
    public static String denial(CommandSourceStack source) {
        if (!developerMode()) {
            return "command.ultimatemodadditions.config_dev_off";
        }
        // The console (no entity, owner level) passes once developer mode is on; command blocks
        // and commands run as a non-player entity are refused.
        if (source.getEntity() instanceof ServerPlayer player) {
            // Players must pass both checks. An operator who is not listed gets not_listed, and a
            // listed non-operator gets not_op.
            if (!source.hasPermission(Commands.LEVEL_GAMEMASTERS)) {
                return "command.ultimatemodadditions.config_not_op";
            }
            if (!listed(player.getUUID())) {
                return "command.ultimatemodadditions.config_not_listed";
            }
        } else if (source.getEntity() != null || !source.hasPermission(Commands.LEVEL_OWNERS)) {
            return "command.ultimatemodadditions.config_not_listed";
        }
        return null;
    }
}
