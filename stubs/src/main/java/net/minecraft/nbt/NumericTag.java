// Stand-in for Minecraft: a number in NBT (byte, short, int, long, float or double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record NumericTag(byte getId, Number value) implements Tag {
    public long getAsLong() { return value.longValue(); }
    public int getAsInt() { return value.intValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    public byte getAsByte() { return value.byteValue(); }

    @Override
    public Tag copy() { return this; }

    @Override
    public void write(DataOutput output) throws IOException {
        switch (getId) {
            case TAG_BYTE -> output.writeByte(value.byteValue());
            case TAG_SHORT -> output.writeShort(value.shortValue());
            case TAG_INT -> output.writeInt(value.intValue());
            case TAG_LONG -> output.writeLong(value.longValue());
            case TAG_FLOAT -> output.writeFloat(value.floatValue());
            default -> output.writeDouble(value.doubleValue());
        }
    }

    /**
     * Prints the bare number, without the suffix Minecraft's SNBT adds, such as 1b or 2L.
     */
    @Override
    public String toString() { return value.toString(); }
}
