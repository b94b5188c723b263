/*
 * Turns text such as "3x minecraft:stone" into an item, an optional component patch and a count,
 * and builds stacks from it. parse strips an optional "<n>x " prefix. If the rest contains '[' and
 * registries are given, it uses the command ItemParser; otherwise it looks the id up in the item
 * registry. Any failure yields null instead of an exception.
 */
package dalvevio.ultimatemodadditions.event;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemSpec(Item item, DataComponentPatch patch, int count) {
    /**
     * Whitespace is required after the x, so "3xminecraft:stone" does not match and is read as a
     * plain id.
     */
    private static final Pattern COUNTED = Pattern.compile("^(\\d+)x\\s+(.+)$");

    public static ItemSpec parse(String text, HolderLookup.Provider registries) {
        String id = text.trim();
        int count = 1;
        Matcher matcher = COUNTED.matcher(id);
        if (matcher.matches()) {
            // A count of zero is raised to one, so "0x minecraft:dirt" yields one dirt.
            count = Math.max(1, Integer.parseInt(matcher.group(1)));
            id = matcher.group(2).trim();
        }
        // Without registries, text with brackets falls through to the plain id lookup.
        if (id.indexOf('[') >= 0 && registries != null) {
            try {
                ItemParser.ItemResult result = new ItemParser(registries).parse(new StringReader(id));
                return new ItemSpec(result.item().value(), result.components(), count);
            } catch (CommandSyntaxException | RuntimeException exception) {
                return null;
            }
        }
        ResourceLocation key = ResourceLocation.tryParse(id);
        // An id that fails to parse or is not registered yields null.
        if (key == null) return null;
        Item item = BuiltInRegistries.ITEM.getOptional(key).orElse(null);
        return item == null ? null : new ItemSpec(item, DataComponentPatch.EMPTY, count);
    }

    /**
     * Does the same registry lookup with no count prefix or components; NpcEvents uses it for
     * config rows and stored NPC item ids.
     */
    public static Item item(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id.trim());
        return key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
    }

    public ItemStack stack() {
        return stack(count);
    }

    public ItemStack stack(int amount) {
        // An amount below one is raised to one before the patch is applied on top of the item's
        // own components.
        ItemStack stack = new ItemStack(item, Math.max(1, amount));
        stack.applyComponents(patch);
        return stack;
    }
}
