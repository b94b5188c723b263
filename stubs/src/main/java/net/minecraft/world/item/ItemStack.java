// Stand-in for Minecraft: a count of an item with its data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    /**
     * The entity is ignored and the stack always shrinks, unlike Minecraft, which leaves it alone
     * for a player with infinite materials, such as one in creative.
     */
    public void consume(int amount, Object entity) { shrink(amount); }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> set = patch.get(type);
        if (set != null) return (T) set.orElse(null);
        if (type == DataComponents.MAX_STACK_SIZE) return (T) Integer.valueOf(getItem().getDefaultMaxStackSize());
        if (type == DataComponents.MAX_DAMAGE && getItem().getDefaultMaxDamage() > 0) return (T) Integer.valueOf(getItem().getDefaultMaxDamage());
        if (type == DataComponents.DAMAGE && getItem().getDefaultMaxDamage() > 0) return (T) Integer.valueOf(0);
        Object base = getItem().defaultComponent(type);
        if (base != null) return (T) base;
        return null;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    public <T> T set(DataComponentType<? super T> type, T value) {
        T previous = get((DataComponentType<? extends T>) (DataComponentType<?>) type);
        if (this != EMPTY) patch.put(type, Optional.ofNullable(value));
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (this != EMPTY) patch.put(type, Optional.empty());
        return previous;
    }

    /** The components this stack sets or removes on top of its item's defaults. */
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        patch.forEach((type, value) -> put(builder, type, value));
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void put(DataComponentPatch.Builder builder, DataComponentType type, Optional<?> value) {
        if (value.isPresent()) builder.set(type, value.get());
        else builder.remove(type);
    }

    public void applyComponents(DataComponentPatch components) {
        if (this == EMPTY) return;
        components.entrySet().forEach(entry -> patch.put(entry.getKey(), entry.getValue()));
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) return name;
        Component itemName = get(DataComponents.ITEM_NAME);
        return itemName != null ? itemName : getItem().getName(this);
    }

    public Component getDisplayName() {
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public UseAnim getUseAnimation() { return getItem().getUseAnimation(this); }

    /** Adds an enchantment at the level, keeping the others. */
    public void enchant(Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        var enchantments = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(
                getOrDefault(DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY));
        enchantments.set(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int amount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, amount);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.getComponentsPatch().equals(b.getComponentsPatch()));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    /**
     * Overridden here while equals stays identity, while Minecraft's ItemStack keeps Object's
     * hashCode.
     */
    @Override
    public int hashCode() { return Objects.hash(getItem(), patch); }

    /** Every stand-in item is common. */
    public Rarity getRarity() { return Rarity.COMMON; }

    /** A stack in JSON: {"id": item, "count": n when not 1, "components": {type: value, "!type": {} for a removal}}. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::encode, ItemStack::decode);

    /** A stack on the wire: whether it is empty, then its JSON. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        // A flag and a JSON string are written, unlike Minecraft's binary form of count, item id
        // and component patch, so the bytes differ from the game's.
        buffer.writeBoolean(!stack.isEmpty());
        if (!stack.isEmpty()) buffer.writeUtf(JsonOps.INSTANCE.create(CODEC.encode(stack)).toString());
    }, buffer -> buffer.readBoolean() ? CODEC.decode(JsonOps.INSTANCE.read(JsonParser.parseString(buffer.readUtf()))) : EMPTY);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object encode(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("An empty stack has no JSON");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        if (stack.count != 1) out.put("count", stack.count);
        Map<String, Object> components = new LinkedHashMap<>();
        stack.patch.forEach((type, value) -> {
            Codec codec = type.codec();
            if (codec == null) throw new IllegalArgumentException("No codec for component " + type);
            if (value.isPresent()) components.put(type.toString(), codec.encode(value.get()));
            else components.put("!" + type, Map.of());
        });
        if (!components.isEmpty()) out.put("components", components);
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack decode(Object data) {
        Map<String, Object> map = Codec.cast(data, Map.class);
        Item item = BuiltInRegistries.ITEM.byNameCodec().decode(map.get("id"));
        if (item == Items.AIR) throw new IllegalArgumentException("Item must not be minecraft:air");
        // The count is not checked, while Minecraft's codec rejects a count outside 1 to 99.
        ItemStack stack = new ItemStack(item, map.containsKey("count") ? Codec.INT.decode(map.get("count")) : 1);
        Map<String, Object> components = map.containsKey("components") ? Codec.cast(map.get("components"), Map.class) : Map.of();
        components.forEach((key, value) -> {
            boolean removed = key.startsWith("!");
            // Only the path is used, so the namespace is ignored, unlike Minecraft, which looks up
            // the full id.
            String name = ResourceLocation.parse(removed ? key.substring(1) : key).getPath();
            DataComponentType type = DataComponents.BY_NAME.get(name);
            if (type == null || type.codec() == null) throw new IllegalArgumentException("Unknown component " + key);
            stack.patch.put(type, removed ? Optional.empty() : Optional.of(type.codec().decode(value)));
        });
        return stack;
    }
}
