package dalvevio.ultimatemodadditions.ban;

import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.server.MinecraftServer;

/**
 * Applies a ban change: drops the compiled ruleset, re-pushes the client mirror, requests
 * a recipe-lock rebuild, and, when the server config asks for it, does a full resource reload.
 */
public final class BanApply {
    private BanApply() {
    }

    /**
     * Runs after every mutating /ban subcommand and on /ban reload.
     */
    public static void apply(MinecraftServer server) {
        BanService.invalidate();
        BanService.markApplied(server);
        BanSync.sendAll(server);
        BanRecipes.request();
        // A missing refresh_clients key counts as false, so no full reload happens.
        if (JsonValues.bool(BanService.config(), "refresh_clients", false)) {
            server.getPlayerList().reloadResources();
        }
    }
}
