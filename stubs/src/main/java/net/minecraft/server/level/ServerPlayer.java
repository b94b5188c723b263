// Stand-in for Minecraft: a player connected to the server; what they are sent is kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    /** Every chat line the player was sent, in order (read by tests and printed by the host). */
    public final List<Component> received = new ArrayList<>();
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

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
        // The overlay flag is ignored, while Minecraft shows an overlay message above the hotbar
        // instead of in chat.
        sendSystemMessage(message);
    }

    /** A message above the hotbar (overlay) or in chat; kept and printed like chat here. */
    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message, overlay);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, getPermissionLevel(), getGameProfileName(), server, this, false);
    }

    public MinecraftServer getServer() { return server; }

    public GameType getGameMode() { return gameMode.getGameModeForPlayer(); }

    public boolean setGameMode(GameType type) {
        return gameMode.changeGameModeForPlayer(type);
    }

    @Override
    public boolean isCreative() { return getGameMode() == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return getGameMode() == GameType.SPECTATOR; }

    /** True once the player is no longer online. */
    public boolean hasDisconnected() { return !server.getPlayerList().getPlayers().contains(this); }

    /** Sounds are not played by the stand-in. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** One tick of the player, between its tick events. */
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(this));
        tickCount++;
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }
}
