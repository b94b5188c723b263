// Stand-in for Minecraft: reads "namespace:item[component=value,!component]"; the stand-in reads number and name components.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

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

public class ItemParser {
    private final HolderLookup.Provider registries;

    public ItemParser(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public record ItemResult(Holder<Item> item, DataComponentPatch components) {
    }

    public ItemResult parse(StringReader reader) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.tryParse(readId(reader));
        Holder<Item> item = id == null ? null : registries.lookupOrThrow(Registries.ITEM).get(ResourceKey.create(Registries.ITEM, id)).orElse(null);
        if (item == null) throw CommandSyntaxException.error("Unknown item '" + id + "'", reader);
        DataComponentPatch.Builder patch = DataComponentPatch.builder();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                boolean removal = reader.peek() == '!';
                if (removal) reader.skip();
                DataComponentType<?> type = DataComponents.BY_NAME.get(ResourceLocation.parse(readId(reader)).getPath());
                if (type == null) throw CommandSyntaxException.error("Unknown component", reader);
                if (removal) patch.remove(type);
                else {
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    value(patch, type, reader);
                }
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') reader.skip();
                reader.skipWhitespace();
            }
            reader.expect(']');
        }
        return new ItemResult(item, patch.build());
    }

    @SuppressWarnings("unchecked")
    private static void value(DataComponentPatch.Builder patch, DataComponentType<?> type, StringReader reader) throws CommandSyntaxException {
        if (type == DataComponents.CUSTOM_NAME || type == DataComponents.ITEM_NAME) {
            // A JSON text component; the stand-in takes a plain JSON string.
            String text = reader.readString();
            if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) text = text.substring(1, text.length() - 1);
            patch.set((DataComponentType<Component>) type, Component.literal(text));
        } else if (type == DataComponents.DAMAGE || type == DataComponents.MAX_DAMAGE || type == DataComponents.MAX_STACK_SIZE) {
            patch.set((DataComponentType<Integer>) type, reader.readInt());
        } else {
            throw CommandSyntaxException.error("Unsupported component " + type, reader);
        }
    }

    private static String readId(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && ResourceLocation.isAllowedInResourceLocation(reader.peek())) reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }
}
