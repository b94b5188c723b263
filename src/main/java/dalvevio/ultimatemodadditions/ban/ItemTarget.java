/*
 * Turns one ban or disable selector string into inclusion and exclusion sets and tests stacks
 * against them. parse sorts each token into the all-items flag, exact ids, regexes, custom item
 * groups from the map built by CustomItem.parseAll, or component specs. matches first decides
 * inclusion from any of these, then lets any exclusion veto it. exactItems gives callers a plain
 * item set when the target uses exact ids only, so they can skip per-stack checks.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.event.ItemSpec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One parsed ban/disable value: a comma-separated selector list where each token is exact item
 * id(s), #regex, a component ItemSpec, a custom item name, or * (all items). `!` prefix excludes.
 */
public final class ItemTarget {
    /**
     * The trimmed source string, returned by toString; exact() sets it to the item's registry id.
     */
    private String text = "";
    private boolean all;
    private final Set<String> ids = new HashSet<>();
    private final List<Pattern> regex = new ArrayList<>();
    private final List<CustomItem> customs = new ArrayList<>();
    private final List<ItemSpec> specs = new ArrayList<>();
    private final Set<String> excludedIds = new HashSet<>();
    private final List<Pattern> excludedRegex = new ArrayList<>();
    private final List<CustomItem> excludedCustoms = new ArrayList<>();

    /** Build an exact-id target for a single item. */
    public static ItemTarget exact(Item item) {
        ItemTarget target = new ItemTarget();
        target.text = BuiltInRegistries.ITEM.getKey(item).toString();
        target.ids.add(target.text);
        return target;
    }

    /** Parse a comma-separated selector string. */
    public static ItemTarget parse(String value, Map<String, CustomItem> customItems, HolderLookup.Provider registries) {
        ItemTarget target = new ItemTarget();
        target.text = value.trim();
        for (String token : Selector.split(value)) {
            boolean negative = token.startsWith("!");
            String body = negative ? token.substring(1).trim() : token;
            if (body.isEmpty()) {
                continue;
            }
            if (body.equals("*")) {
                target.all = !negative;
                continue;
            }
            if (body.startsWith("#")) {
                try {
                    Pattern pattern = Pattern.compile(body.substring(1));
                    (negative ? target.excludedRegex : target.regex).add(pattern);
                } catch (PatternSyntaxException e) {
                    // An invalid regex is logged and skipped, and the rest of the selector still
                    // parses.
                    UMA.LOGGER.error("Bad item regex {}", token);
                }
                continue;
            }
            String lowered = body.toLowerCase(Locale.ROOT);
            if (customItems.containsKey(lowered)) {
                (negative ? target.excludedCustoms : target.customs).add(customItems.get(lowered));
                continue;
            }
            if (body.indexOf('[') >= 0) {
                ItemSpec spec = ItemSpec.parse(body, registries);
                if (spec != null && !negative) {
                    target.specs.add(spec);
                }
                continue;
            }
            String id = Selector.normalize(body, false);
            (negative ? target.excludedIds : target.ids).add(id);
        }
        return target;
    }

    @Override
    public String toString() {
        return text;
    }

    /** True if the stack falls inside the selected set and isn't negated by an exclusion. */
    public boolean matches(ItemStack stack) {
        // Inclusion is tried from cheapest to costliest: the all flag and id set first, then
        // regexes, custom groups and specs. Any exclusion then overrides the inclusion. Regexes
        // use find(), so "#ore" also matches "minecraft:iron_ore".
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        boolean include = all || ids.contains(id);
        if (!include) {
            for (Pattern pattern : regex) {
                if (pattern.matcher(id).find()) {
                    include = true;
                    break;
                }
            }
        }
        if (!include) {
            for (CustomItem custom : customs) {
                if (custom.matches(stack)) {
                    include = true;
                    break;
                }
            }
        }
        if (!include) {
            for (ItemSpec spec : specs) {
                if (stack.is(spec.item()) && ComponentMatch.matches(spec.patch(), stack)) {
                    include = true;
                    break;
                }
            }
        }
        if (!include || excludedIds.contains(id)) {
            return false;
        }
        for (Pattern pattern : excludedRegex) {
            if (pattern.matcher(id).find()) {
                return false;
            }
        }
        for (CustomItem custom : excludedCustoms) {
            if (custom.matches(stack)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exact item set for fast hash lookups, or null when the target depends on per-item data
     * (regex, custom items, components, exclusions, or all-items) and must be checked per stack.
     */
    public Set<Item> exactItems() {
        if (all || !regex.isEmpty() || !customs.isEmpty() || !specs.isEmpty()
                || !excludedIds.isEmpty() || !excludedRegex.isEmpty() || !excludedCustoms.isEmpty()) {
            return null;
        }
        Set<Item> out = new HashSet<>();
        for (String id : ids) {
            ResourceLocation key = ResourceLocation.tryParse(id);
            if (key != null) {
                BuiltInRegistries.ITEM.getOptional(key).ifPresent(out::add);
            }
        }
        return out;
    }
}
