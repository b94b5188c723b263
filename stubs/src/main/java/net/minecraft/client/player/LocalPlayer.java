// Stand-in for Minecraft: the player on the client's side.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, String name, UUID id) {
        super(level, name, id);
    }

    @Override
    public boolean hasPermissions(int level) {
        // Always false; Minecraft uses the permission level the server sent.
        return false;
    }
}
