// Stand-in for Minecraft: a piece of chat text, literal or translated, with its style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message {
    /** The text as a player reads it, translations resolved. */
    @Override
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    /** The literal text, the translation key, or null. */
    Object getContents();

    MutableComponent copy();

    MutableComponent plainCopy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

}
