// Stand-in for Minecraft: an int array in NBT (UUIDs are stored as four ints).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Equality compares array identity, not contents as Minecraft's does.
 */
public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public Tag copy() { return new IntArrayTag(value.clone()); }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (int v : value) output.writeInt(v);
    }

    public int[] getAsIntArray() { return value; }
}
