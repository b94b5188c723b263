// Stand-in for Minecraft: a string in NBT.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }

    @Override
    public String getAsString() { return value; }

    /**
     * The value is not escaped, so an inner quote prints as is, unlike Minecraft.
     */
    @Override
    public String toString() { return '"' + value + '"'; }
}
