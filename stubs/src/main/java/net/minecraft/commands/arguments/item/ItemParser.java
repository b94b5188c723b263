// Stand-in for Minecraft: reads an item with its components, as in id[custom_name='"A"',damage=5,!lore].
package net.minecraft.commands.arguments.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ItemParser {
    private final HolderLookup.Provider registries;

    public ItemParser(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public record ItemResult(Holder<Item> item, DataComponentPatch components) {
    }

    public ItemResult parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = readId(reader);
        Holder<Item> item = registries.<Item>lookupOrThrow(Registries.ITEM).get(ResourceKey.create(Registries.ITEM, id))
                .orElseThrow(() -> CommandSyntaxException.error("Unknown item '" + id + "'", reader));
        DataComponentPatch.Builder patch = DataComponentPatch.builder();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (true) {
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ']') break;
                boolean remove = reader.canRead() && reader.peek() == '!';
                if (remove) reader.skip();
                // A component written twice keeps its last value or removal here; Minecraft
                // rejects the repeat with an error.
                DataComponentType<?> type = type(readId(reader), reader);
                if (remove) {
                    patch.remove(type);
                } else {
                    reader.skipWhitespace();
                    reader.expect('=');
                    set(patch, type, convert(type, value(reader), reader));
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
            }
            reader.expect(']');
        }
        return new ItemResult(item, patch.build());
    }

    private static ResourceLocation readId(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek()) || reader.peek() == ':' || reader.peek() == '/')) reader.skip();
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id == null) throw CommandSyntaxException.error("Invalid ID", reader);
        return id;
    }

    private static DataComponentType<?> type(ResourceLocation id, StringReader reader) throws CommandSyntaxException {
        // Only the minecraft namespace is known here; Minecraft looks ids up in its component
        // registry, where mods add their own.
        DataComponentType<?> type = id.getNamespace().equals("minecraft") ? DataComponents.BY_NAME.get(id.getPath()) : null;
        if (type == null) throw CommandSyntaxException.error("Unknown component '" + id + "'", reader);
        return type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void set(DataComponentPatch.Builder patch, DataComponentType type, Object value) {
        patch.set(type, value);
    }

    /** The component's value from its SNBT form. */
    private Object convert(DataComponentType<?> type, Object value, StringReader reader) throws CommandSyntaxException {
        // Only names, lore and enchantments are converted by type; others accept just a bare
        // number, as an int, where Minecraft decodes each with its component's codec.
        if (type == DataComponents.CUSTOM_NAME || type == DataComponents.ITEM_NAME) return text(value);
        if (type == DataComponents.LORE) {
            List<Component> lines = new ArrayList<>();
            for (Object line : (List<?>) value) lines.add(text(line));
            return new ItemLore(lines);
        }
        if (type == DataComponents.ENCHANTMENTS || type == DataComponents.STORED_ENCHANTMENTS) {
            Map<?, ?> levels = (Map<?, ?>) value;
            if (levels.get("levels") instanceof Map<?, ?> inner) levels = inner;
            ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            for (Map.Entry<?, ?> entry : levels.entrySet()) {
                ResourceLocation id = ResourceLocation.parse(entry.getKey().toString());
                enchantments.set(registries.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, id))
                        .orElseThrow(() -> CommandSyntaxException.error("Unknown enchantment '" + id + "'", reader)), ((Number) entry.getValue()).intValue());
            }
            return enchantments.toImmutable();
        }
        if (value instanceof Number number) return number.intValue();
        throw CommandSyntaxException.error("Malformed '" + type + "' component", reader);
    }

    /** A text component from its JSON form: a string, or an object with "text". */
    private static Component text(Object value) {
        String raw = value.toString();
        try {
            JsonElement json = JsonParser.parseString(raw);
            if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
            // A JSON object without "text", such as a translate component, becomes a literal of
            // the raw JSON here, unlike Minecraft.
            if (json.isJsonObject() && json.getAsJsonObject().has("text")) return Component.literal(json.getAsJsonObject().get("text").getAsString());
        } catch (RuntimeException ignored) {
            // Not JSON: the text as written.
        }
        return Component.literal(raw);
    }

    /** One SNBT value: a compound, a list, a quoted string, a number, a boolean or a plain word. */
    private static Object value(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw CommandSyntaxException.error("Expected value", reader);
        char next = reader.peek();
        if (next == '{' || next == '[') {
            reader.skip();
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            char close = next == '{' ? '}' : ']';
            while (true) {
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == close) break;
                if (next == '{') {
                    String key = reader.canRead() && StringReader.isQuotedStringStart(reader.peek()) ? reader.readQuotedString() : reader.readUnquotedString();
                    reader.skipWhitespace();
                    reader.expect(':');
                    map.put(key, value(reader));
                } else {
                    list.add(value(reader));
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
            }
            reader.expect(close);
            return next == '{' ? map : list;
        }
        if (StringReader.isQuotedStringStart(next)) return reader.readQuotedString();
        String word = reader.readUnquotedString();
        if (word.equals("true") || word.equals("false")) return Boolean.parseBoolean(word);
        try {
            // Byte, short, int and long all become a Long here, float and double a Double;
            // Minecraft's tag parser keeps each SNBT type apart.
            return word.matches("-?\\d+[bslBSL]?") ? Long.parseLong(word.replaceAll("[bslBSL]$", "")) : Double.parseDouble(word.replaceAll("[fdFD]$", ""));
        } catch (NumberFormatException e) {
            return word;
        }
    }
}
