// Stand-in for FTB Teams: the API entry point.
package dev.ftb.mods.ftbteams.api;

public final class FTBTeamsAPI {
    private static final API API = new API();

    private FTBTeamsAPI() {
    }

    public static API api() { return API; }

    public static final class API {
        private final TeamManager manager = new TeamManager();

        public TeamManager getManager() { return manager; }
    }
}
