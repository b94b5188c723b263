// Stand-in for Minecraft: the colour, formats and events of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough,
                    boolean obfuscated, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, false, false, false, null);

    public Integer getColor() { return color; }
    public boolean isBold() { return bold; }
    public boolean isItalic() { return italic; }
    public ClickEvent getClickEvent() { return clickEvent; }

    public Style withColor(ChatFormatting format) {
        return format == null ? this : withColor(format.getColor());
    }

    public Style withColor(Integer rgb) {
        return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    public Style withBold(Boolean value) {
        // A null value gives false here, while in Minecraft it leaves bold unset so that it is
        // inherited from the parent.
        return new Style(color, Boolean.TRUE.equals(value), italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, Boolean.TRUE.equals(value), underlined, strikethrough, obfuscated, clickEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event);
    }


    /** Adds a colour or a format; RESET clears the style. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated, clickEvent);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated, clickEvent);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true, clickEvent);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return style;
    }
}
