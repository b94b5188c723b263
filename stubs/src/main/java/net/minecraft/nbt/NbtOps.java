// Stand-in for Minecraft: NBT as a serialized form for codecs.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag create(Object data) {
        if (data instanceof String text) return StringTag.valueOf(text);
        if (data instanceof Boolean flag) return new NumericTag(Tag.TAG_BYTE, (byte) (flag ? 1 : 0));
        if (data instanceof Integer number) return new NumericTag(Tag.TAG_INT, number);
        if (data instanceof Long number) return new NumericTag(Tag.TAG_LONG, number);
        // A float, short or byte also becomes a double, unlike Minecraft's NbtOps, which keeps
        // each numeric type.
        if (data instanceof Number number) return new NumericTag(Tag.TAG_DOUBLE, number.doubleValue());
        if (data instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(element -> tag.add(create(element)));
            return tag;
        }
        CompoundTag tag = new CompoundTag();
        ((Map<?, ?>) data).forEach((key, value) -> tag.put((String) key, create(value)));
        return tag;
    }

    @Override
    public Object read(Tag input) {
        if (input instanceof StringTag text) return text.value();
        if (input instanceof NumericTag number) return number.value();
        if (input instanceof ListTag list) {
            List<Object> out = new ArrayList<>();
            list.forEach(element -> out.add(read(element)));
            return out;
        }
        // Any tag not matched above, such as an int array, reads as an empty map.
        Map<String, Object> out = new LinkedHashMap<>();
        if (input instanceof CompoundTag compound) compound.getAllKeys().forEach(key -> out.put(key, read(compound.get(key))));
        return out;
    }
}
