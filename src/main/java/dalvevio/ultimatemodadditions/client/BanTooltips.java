/*
 * On the client, when ClientBans has an entry for the hovered item, inserts three tooltip lines
 * just below the item name: a bold title, the reason, and the affected modes. Disabled entries use
 * red and the "disabled" keys; banned entries use dark red and the "banned" keys.
 */
package dalvevio.ultimatemodadditions.client;

import java.util.List;

import dalvevio.ultimatemodadditions.ban.BanAction;
import dalvevio.ultimatemodadditions.ban.ClientBans;
import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "ultimatemodadditions", value = Dist.CLIENT)
public final class BanTooltips {

    private BanTooltips() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        BanSyncPayload.Entry entry = ClientBans.get(event.getItemStack().getItem());
        if (entry == null) return;

        List<Component> lines = event.getToolTip();
        // Index 1 sits under the item name. min makes an empty tooltip insert at 0 instead of
        // throwing.
        int at = Math.min(1, lines.size());
        ChatFormatting color = entry.disabled() ? ChatFormatting.RED : ChatFormatting.DARK_RED;
        Component title = Component.translatable(entry.disabled()
                ? "tooltip.ultimatemodadditions.ban_disabled_title"
                : "tooltip.ultimatemodadditions.ban_banned_title")
                .withStyle(color, ChatFormatting.BOLD);
        // The three inserts go at at, at+1 and at+2 in order, so the lines stay consecutive.
        lines.add(at, title);

        // An empty server message falls back to the generic translated text. Otherwise the message
        // is shown literally, untranslated.
        Component reason = entry.message().isEmpty()
                ? Component.translatable(entry.disabled()
                        ? "tooltip.ultimatemodadditions.ban_disabled_text"
                        : "tooltip.ultimatemodadditions.ban_banned_text")
                        .withStyle(ChatFormatting.GRAY)
                : Component.literal(entry.message()).withStyle(ChatFormatting.GRAY);
        lines.add(at + 1, reason);

        // The modes bitmask is decoded into actions and described as text, which becomes the
        // translation's argument.
        String modes = BanAction.describe(BanAction.fromMask(entry.modes()));
        lines.add(at + 2, Component.translatable("tooltip.ultimatemodadditions.ban_modes", modes)
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
