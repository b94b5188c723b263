// Stand-in for Minecraft: a player's game mode on the server.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType mode = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() { return mode; }

    public boolean changeGameModeForPlayer(GameType next) {
        boolean changed = next != mode;
        mode = next;
        return changed;
    }
}
