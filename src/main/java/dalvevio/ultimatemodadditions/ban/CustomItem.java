/*
 * Holds one configured item group and tests stacks against it. parseAll walks the custom items
 * config, resolves each entry's base item through ItemSpec.parse, and hands the entry to the
 * private constructor, which parses every criterion once into fields: color-stripped name and lore
 * text, a compiled lore regex, a damage range and enchantment level tests. matches then checks the
 * item, name, lore, damage, enchantments and finally the base spec's component patch, returning
 * false at the first check that fails. No field is reassigned after construction, so one parsed
 * map can be reused for every lookup.
 */
package dalvevio.ultimatemodadditions.ban;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import dalvevio.ultimatemodadditions.config.JsonValues;
import dalvevio.ultimatemodadditions.event.ItemSpec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * One custom item group: a base item spec plus optional criteria. An entry with no criteria
 * matches every copy of that item. Criteria: display name, lore (equal / contain / regex line),
 * durability, and enchantments (contain / equal). All configured criteria must match.
 */
public final class CustomItem {
    /**
     * Matches an & or § followed by one formatting character in either case, so "&aGold §LSword"
     * strips to "Gold Sword"; it is applied to both config text and stack text so the two compare
     * alike.
     */
    private static final Pattern COLOR_CODES = Pattern.compile("[&§][0-9a-fk-orA-FK-OR]");

    /**
     * A bare id is compared as a suffix after a colon, so "sharpness" matches
     * "minecraft:sharpness", while a namespaced id must match exactly; the level bounds are
     * inclusive.
     */
    private record EnchantTest(String id, int min, int max) {
        boolean matches(String enchantId, int level) {
            boolean sameEnchant = id.indexOf(':') >= 0 ? id.equals(enchantId) : enchantId.endsWith(":" + id);
            return sameEnchant && level >= min && level <= max;
        }
    }

    private final ItemSpec base;
    /**
     * The name fields are empty when not configured, and an empty value disables that check in
     * matches.
     */
    private final String nameEquals;
    private final String nameContains;
    private final List<String> loreEquals;
    /**
     * Filled from both "lore_contains" and "lore_line_contains", which are treated identically.
     */
    private final List<String> loreContains;
    /**
     * Null when the key is absent or the pattern fails to compile, which disables the regex check.
     */
    private final Pattern loreRegex;
    /**
     * MIN_VALUE and MAX_VALUE act as "unset"; matches skips the damage check only while both still
     * hold these values.
     */
    private final int durabilityMin;
    private final int durabilityMax;
    private final List<EnchantTest> enchantContains;
    private final List<EnchantTest> enchantEquals;

    private CustomItem(ItemSpec base, JsonObject config) {
        this.base = base;

        // An empty value turns the check off, so a config cannot require an empty name. Color codes
        // are stripped, as they are from the stack's name.
        nameEquals = strip(JsonValues.string(config, "display_name_equals", ""));
        nameContains = strip(JsonValues.string(config, "display_name_contains", ""));
        loreEquals = lines(config, "lore_equals");
        List<String> contains = lines(config, "lore_contains");
        contains.addAll(lines(config, "lore_line_contains"));
        loreContains = contains;
        Pattern pattern = null;
        String regex = JsonValues.string(config, "lore_contains_regex", "");
        if (!regex.isEmpty()) {
            try {
                pattern = Pattern.compile(regex);
            } catch (PatternSyntaxException ignored) {
            }
        }
        loreRegex = pattern;

        // The value is read as a damage range: "5" gives 5..5 and "10-20" gives 10..20. The dash
        // search starts at index 1 so a leading minus is read as a sign, making "-3" the single
        // value -3.
        int min = Integer.MIN_VALUE;
        int max = Integer.MAX_VALUE;
        JsonElement durability = config.get("durability");
        if (durability != null && durability.isJsonPrimitive()) {
            String value = durability.getAsString().trim();
            try {
                int dash = value.indexOf('-', 1);
                if (dash > 0) {
                    min = Integer.parseInt(value.substring(0, dash).trim());
                    max = Integer.parseInt(value.substring(dash + 1).trim());
                } else {
                    min = Integer.parseInt(value);
                    max = min;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        durabilityMin = min;
        durabilityMax = max;

        // Each list holds EnchantTests; "contains" needs one hit, "equals" needs the exact set,
        // see matches.
        enchantContains = enchants(config, "enchantment_contains");
        enchantEquals = enchants(config, "enchantment_equals");
    }

    /** Parse every object entry of the custom items config, skipping non-object entries. */
    public static Map<String, CustomItem> parseAll(JsonObject customItems, HolderLookup.Provider registries) {
        Map<String, CustomItem> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : customItems.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject config = entry.getValue().getAsJsonObject();
            ItemSpec base = ItemSpec.parse(JsonValues.string(config, "item", JsonValues.string(config, "material", "")), registries);
            if (base != null) {
                result.put(entry.getKey().trim().toLowerCase(Locale.ROOT), new CustomItem(base, config));
            }
        }
        return result;
    }

    /**
     * Accepts either an array of strings or one string and returns color-stripped lines; a missing
     * key or an object yields an empty list, which callers treat as "no criterion".
     */
    private static List<String> lines(JsonObject config, String key) {
        List<String> out = new ArrayList<>();
        JsonElement element = config.get(key);
        if (element == null) {
            return out;
        }
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> out.add(strip(e.getAsString())));
        } else if (element.isJsonPrimitive()) {
            out.add(strip(element.getAsString()));
        }
        return out;
    }

    /**
     * Each token is split on ':'; a non-numeric second part is taken as the id's path. Examples:
     * "sharpness:3" gives sharpness 3..3, "minecraft:sharpness:2:5" gives minecraft:sharpness
     * 2..5, "sharpness" gives level 1 and up. A token with an unparsable level is dropped.
     */
    private static List<EnchantTest> enchants(JsonObject config, String key) {
        List<EnchantTest> out = new ArrayList<>();
        for (String raw : lines(config, key)) {
            for (String token : Selector.split(raw)) {
                String[] parts = token.toLowerCase(Locale.ROOT).split(":");
                try {
                    String id;
                    int index;
                    if (parts.length > 1 && !isNumber(parts[1])) {
                        id = parts[0] + ":" + parts[1];
                        index = 2;
                    } else {
                        id = parts[0];
                        index = 1;
                    }
                    int min = 1;
                    int max = Integer.MAX_VALUE;
                    if (parts.length > index) {
                        min = Integer.parseInt(parts[index]);
                        max = parts.length > index + 1 ? Integer.parseInt(parts[index + 1]) : min;
                    }
                    out.add(new EnchantTest(id, min, max));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    /**
     * True only for a non-empty all-digit string, which is what lets enchants tell a level from
     * the path part of an id.
     */
    private static boolean isNumber(String s) {
        return !s.isEmpty() && s.chars().allMatch(Character::isDigit);
    }

    /** Strip &/§ color codes so name and lore are compared as plain text. */
    private static String strip(String s) {
        return COLOR_CODES.matcher(s).replaceAll("");
    }

    /** True when this item's base matches the stack and all configured criteria pass. */
    public boolean matches(ItemStack stack) {
        if (!stack.is(base.item())) {
            return false;
        }
        String name = strip(stack.getHoverName().getString());
        if (!nameEquals.isEmpty() && !name.equals(nameEquals)) {
            return false;
        }
        // The equals check is case-sensitive, while the contains check lower-cases both sides.
        if (!nameContains.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(nameContains.toLowerCase(Locale.ROOT))) {
            return false;
        }
        if (!loreEquals.isEmpty() || !loreContains.isEmpty() || loreRegex != null) {
            ItemLore lore = stack.get(DataComponents.LORE);
            // A stack without a LORE component gives an empty list, so any lore_equals criterion
            // then fails.
            List<String> lines = new ArrayList<>();
            if (lore != null) {
                for (Component line : lore.lines()) {
                    lines.add(strip(line.getString()));
                }
            }
            // List equality requires the same lines in the same order and count.
            if (!loreEquals.isEmpty() && !lines.equals(loreEquals)) {
                return false;
            }
            // Passes if any one configured needle is a substring of any lore line; the comparison
            // is case-sensitive.
            if (!loreContains.isEmpty() && loreContains.stream().noneMatch(needle -> lines.stream().anyMatch(line -> line.contains(needle)))) {
                return false;
            }
            // find() accepts a match anywhere inside a line, so the pattern needs ^ and $ to match
            // a whole line.
            if (loreRegex != null && lines.stream().noneMatch(line -> loreRegex.matcher(line).find())) {
                return false;
            }
        }
        if (durabilityMin != Integer.MIN_VALUE || durabilityMax != Integer.MAX_VALUE) {
            // The range is tested against the damage value, so 0 means an undamaged item.
            int damage = stack.getDamageValue();
            if (damage < durabilityMin || damage > durabilityMax) {
                return false;
            }
        }
        if (!enchantContains.isEmpty() || !enchantEquals.isEmpty()) {
            // Holds both applied and stored enchantments, keyed by full registry id.
            Map<String, Integer> held = enchantments(stack);
            if (!enchantContains.isEmpty() && enchantContains.stream()
                    .noneMatch(test -> held.entrySet().stream().anyMatch(e -> test.matches(e.getKey(), e.getValue())))) {
                return false;
            }
            if (!enchantEquals.isEmpty()) {
                // Sizes must agree before the per-test check: tests [sharpness:5] against held
                // {minecraft:sharpness=5, minecraft:unbreaking=3} fail here because 2 != 1.
                if (held.size() != enchantEquals.size()) {
                    return false;
                }
                boolean allMatch = enchantEquals.stream()
                        .allMatch(test -> held.entrySet().stream().anyMatch(e -> test.matches(e.getKey(), e.getValue())));
                if (!allMatch) {
                    return false;
                }
            }
        }
        // An empty patch means the base spec named only the item, so no component comparison is
        // needed.
        return base.patch().isEmpty() || ComponentMatch.matches(base.patch(), stack);
    }

    /**
     * ENCHANTMENTS is read before STORED_ENCHANTMENTS, so an id present in both keeps the stored
     * level; holders without a registry key are skipped.
     */
    private static Map<String, Integer> enchantments(ItemStack stack) {
        Map<String, Integer> out = new HashMap<>();
        for (ItemEnchantments set : new ItemEnchantments[]{stack.get(DataComponents.ENCHANTMENTS), stack.get(DataComponents.STORED_ENCHANTMENTS)}) {
            if (set != null) {
                for (Object2IntMap.Entry<Holder<Enchantment>> entry : set.entrySet()) {
                    entry.getKey().unwrapKey().ifPresent(key -> out.put(key.location().toString(), entry.getIntValue()));
                }
            }
        }
        return out;
    }
}
