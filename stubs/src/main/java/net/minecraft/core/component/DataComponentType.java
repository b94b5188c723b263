// Stand-in for Minecraft: a kind of data an item stack can carry (name, lore, damage...).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    public String name() { return name; }

    private Codec<T> codec;

    /** How the component is written in item JSON; null when it is never saved. */
    public Codec<T> codec() { return codec; }

    public DataComponentType<T> withCodec(Codec<T> codec) {
        this.codec = codec;
        return this;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
