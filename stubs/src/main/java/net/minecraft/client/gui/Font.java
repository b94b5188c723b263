// Stand-in for Minecraft (client): the GUI font, measuring text at six pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Every character counts six pixels; the real font measures each glyph.
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
