// Stand-in for Minecraft: a kind of data an item stack can carry (name, lore, damage...).
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    public String name() { return name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
