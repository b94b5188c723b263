/*
 * Walks the text once, buffering plain characters and closing a styled part each time a recognised
 * code changes the style.
 */
package dalvevio.ultimatemodadditions.ban;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Turns text written with legacy {@code &} or {@code §} colour and format codes, as the bans file allows in
 * messages, into a styled component.
 */
public final class Legacy {
    private Legacy() {
    }

    /**
     * One component whose parts carry the styles the codes set. A colour code starts a fresh style, as in the
     * game's own chat codes, a format code adds to the current one, and {@code r} clears it. A marker not followed
     * by a known code is kept as text.
     */
    public static Component parse(String text) {
        MutableComponent out = Component.empty();
        StringBuilder part = new StringBuilder();
        Style style = Style.EMPTY;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A marker that is the last character has no code after it, so it stays as text; a
            // marker followed by an unknown code letter does too.
            ChatFormatting format = (c == '&' || c == '§') && i + 1 < text.length()
                    ? ChatFormatting.getByCode(text.charAt(i + 1)) : null;
            if (format == null) {
                part.append(c);
                continue;
            }
            // The buffered text is flushed under the old style first; empty parts are skipped, so
            // "&c&l" adds no empty sibling.
            if (part.length() > 0) {
                out.append(Component.literal(part.toString()).setStyle(style));
                part.setLength(0);
            }
            // For example "&l&cHi" gives plain red "Hi", since the colour drops the bold, while
            // "&c&lHi" gives bold red.
            style = format.isColor() ? Style.EMPTY.withColor(format) : style.applyFormat(format);
            // Skips the code letter so it is not read again as text.
            i++;
        }
        if (part.length() > 0) out.append(Component.literal(part.toString()).setStyle(style));
        return out;
    }
}
