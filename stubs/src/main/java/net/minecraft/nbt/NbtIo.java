// Stand-in for Minecraft: reads and writes an NBT compound as a file (binary, uncompressed).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Writes no root type byte or empty name before the compound, unlike Minecraft, so neither can
     * read the other's files.
     */
    public static void write(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(path))) {
            tag.write(output);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream input = new DataInputStream(Files.newInputStream(path))) {
            return (CompoundTag) read(input, Tag.TAG_COMPOUND);
        }
    }

    private static Tag read(DataInput input, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return new NumericTag(type, input.readByte());
            case Tag.TAG_SHORT: return new NumericTag(type, input.readShort());
            case Tag.TAG_INT: return new NumericTag(type, input.readInt());
            case Tag.TAG_LONG: return new NumericTag(type, input.readLong());
            case Tag.TAG_FLOAT: return new NumericTag(type, input.readFloat());
            case Tag.TAG_DOUBLE: return new NumericTag(type, input.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(input.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[input.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = input.readInt();
                return new IntArrayTag(values);
            }
            case Tag.TAG_LIST: {
                byte element = input.readByte();
                int size = input.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(input, element));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte next; (next = input.readByte()) != Tag.TAG_END; ) {
                    String key = input.readUTF();
                    compound.put(key, read(input, next));
                }
                return compound;
            }
            // Byte and long arrays end here with an IOException, unlike Minecraft, which reads
            // every type.
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
