// Stand-in for Minecraft: the byte buffer payloads are written to and read from (no netty here).
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(written);
    /**
     * Reads come only from bytes passed to readFrom and never from what was written. Minecraft's
     * buffer instead reads and writes one shared byte buffer.
     */
    private ByteBuffer in;

    /** The bytes written so far. */
    public byte[] toBytes() { return written.toByteArray(); }

    /** Starts reading the given bytes. */
    public FriendlyByteBuf readFrom(byte[] bytes) {
        in = ByteBuffer.wrap(bytes);
        return this;
    }

    public int readableBytes() { return in == null ? 0 : in.remaining(); }

    private FriendlyByteBuf write(IoWrite write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private interface IoWrite {
        void run() throws IOException;
    }

    public FriendlyByteBuf writeByte(int value) { return write(() -> out.writeByte(value)); }
    public FriendlyByteBuf writeBoolean(boolean value) { return write(() -> out.writeBoolean(value)); }
    public FriendlyByteBuf writeInt(int value) { return write(() -> out.writeInt(value)); }
    public FriendlyByteBuf writeLong(long value) { return write(() -> out.writeLong(value)); }
    public FriendlyByteBuf writeFloat(float value) { return write(() -> out.writeFloat(value)); }
    public FriendlyByteBuf writeDouble(double value) { return write(() -> out.writeDouble(value)); }
    public FriendlyByteBuf writeBytes(byte[] bytes) { return write(() -> out.write(bytes)); }

    public byte readByte() { return in.get(); }
    public boolean readBoolean() { return in.get() != 0; }
    public int readInt() { return in.getInt(); }
    public long readLong() { return in.getLong(); }
    public float readFloat() { return in.getFloat(); }
    public double readDouble() { return in.getDouble(); }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalArgumentException("VarInt too big");
        }
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    /**
     * Has no length limit, unlike Minecraft, which rejects a VarLong longer than ten bytes.
     */
    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String text) { return writeUtf(text, 32767); }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        // Checks only the character count and throws IllegalArgumentException. Minecraft also
        // rejects more than three encoded bytes per allowed character, and it throws an
        // EncoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        return writeBytes(bytes);
    }

    public String readUtf() { return readUtf(32767); }

    public String readUtf(int maxLength) {
        // Reads all the bytes before any check, where Minecraft first rejects a byte length over
        // three times maxLength.
        byte[] bytes = new byte[readVarInt()];
        in.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalArgumentException("The received string is longer than " + maxLength);
        return text;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public FriendlyByteBuf writeUUID(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }
}
