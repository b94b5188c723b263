// Stand-in for Minecraft: a player connected to the server; what they are sent is kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    /** Every chat line the player was sent, in order (read by tests and printed by the host). */
    public final List<Component> received = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final net.minecraft.server.network.ServerGamePacketListenerImpl connection = new net.minecraft.server.network.ServerGamePacketListenerImpl();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id) {
        super(level, name, id);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public int getPermissionLevel() {
        return server.getPlayerList().permissionLevel(getUUID());
    }

    @Override
    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    @Override
    public void sendSystemMessage(Component message) {
        received.add(message);
        server.print("[to " + getGameProfileName() + "] " + message.getString());
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        sendSystemMessage(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, getPermissionLevel(), getGameProfileName(), server, this, false);
    }

    public MinecraftServer getServer() { return server; }

    public boolean setGameMode(net.minecraft.world.level.GameType mode) {
        return gameMode.changeGameModeForPlayer(mode);
    }

    /** A sound only this player hears; nothing is played here. */
    public void playNotifySound(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /** One tick of the player, between its tick events. */
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(this));
        tickCount++;
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }
}
