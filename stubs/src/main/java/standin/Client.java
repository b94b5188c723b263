// Stand-in host's in-process client: the game of one online player, receiving their payloads through the codecs.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Client {
    private Client() {
    }

    /** Connects the client as this player: payloads sent to them reach the mod's client handlers. */
    public static LocalPlayer connect(ServerPlayer player) {
        LocalPlayer local = new LocalPlayer(null, player.getGameProfileName(), player.getUUID());
        Minecraft.getInstance().player = local;
        Minecraft.getInstance().setScreen(null);
        NetworkRegistry.connect(player, local);
        FMLEnvironment.dist = Dist.CLIENT;
        return local;
    }

    /** The tooltip the client shows for a stack: its name, then what the tooltip handlers add. */
    public static java.util.List<net.minecraft.network.chat.Component> tooltip(net.minecraft.world.item.ItemStack stack) {
        java.util.List<net.minecraft.network.chat.Component> lines = new java.util.ArrayList<>();
        lines.add(stack.getHoverName());
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(stack, Minecraft.getInstance().player, lines));
        return lines;
    }

    public static void disconnect() {
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        NetworkRegistry.connect(null, null);
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
    }
}
