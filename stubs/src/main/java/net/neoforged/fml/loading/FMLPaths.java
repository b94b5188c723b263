// Stand-in for FML: the game folder and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path game = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? game : game.resolve(relative);
    }

    /** Set by the host to the folder it runs the game in. */
    public static void setGameDir(Path dir) {
        game = dir.toAbsolutePath();
    }
}
