/*
 * Matches namespaced id strings against a comma-separated token list. Tokens are plain ids, "*"
 * for everything, and "#"-prefixed regular expressions, each optionally negated with "!". parse
 * fills the include and exclude sets and pattern lists. matches first needs "*" or an include hit,
 * then fails on any exclusion. isAll and exactIds let callers take shortcuts when the selector is
 * unconditional or a pure id list.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class Selector {

    private boolean all;
    /**
     * everything() keeps this default, so its toString is "*".
     */
    private String text = "*";
    private final Set<String> include = new HashSet<>();
    private final Set<String> exclude = new HashSet<>();
    private final List<Pattern> includeRegex = new ArrayList<>();
    private final List<Pattern> excludeRegex = new ArrayList<>();

    public static Selector everything() {
        Selector selector = new Selector();
        selector.all = true;
        return selector;
    }

    public static Selector parse(String raw, boolean dimension) {
        Selector selector = new Selector();
        selector.text = raw.trim();
        for (String token : split(raw)) {
            boolean negative = token.startsWith("!");
            // "! stone" yields "stone". A lone "!" leaves an empty value and is skipped.
            String value = negative ? token.substring(1).trim() : token;
            if (value.isEmpty()) continue;
            if (value.equals("*")) {
                // "!*" clears the flag instead of excluding everything, so the last star token
                // wins: "*,!*" leaves all false.
                selector.all = !negative;
            } else if (value.startsWith("#")) {
                try {
                    // A pattern that fails to compile is dropped without error, so it never
                    // matches anything.
                    Pattern pattern = Pattern.compile(value.substring(1));
                    (negative ? selector.excludeRegex : selector.includeRegex).add(pattern);
                } catch (PatternSyntaxException ignored) {
                }
            } else {
                // The dimension flag only enables the overworld/nether/end aliases in normalize.
                String id = normalize(value, dimension);
                (negative ? selector.exclude : selector.include).add(id);
            }
        }
        return selector;
    }

    /**
     * Commas inside square brackets do not split: "a[b,c], d" gives ["a[b,c]", "d"]. A stray ']'
     * clamps depth at 0, an unclosed '[' keeps the rest as one token, and blank tokens are
     * dropped.
     */
    public static List<String> split(String input) {
        List<String> out = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int depth = 0;
        for (char c : input.toCharArray()) {
            if (c == '[') depth++;
            else if (c == ']') depth = Math.max(0, depth - 1);
            if (c == ',' && depth == 0) {
                if (!current.toString().isBlank()) out.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (!current.toString().isBlank()) out.add(current.toString().trim());
        return out;
    }

    public static String normalize(String value, boolean dimension) {
        // Locale.ROOT keeps lowercasing independent of the default locale.
        String id = value.trim().toLowerCase(Locale.ROOT);
        if (dimension) {
            switch (id) {
                case "overworld" -> {
                    return "minecraft:overworld";
                }
                case "nether", "the_nether" -> {
                    return "minecraft:the_nether";
                }
                case "end", "the_end" -> {
                    return "minecraft:the_end";
                }
                default -> {
                }
            }
        }
        // "Stone" becomes "minecraft:stone", "mod:x" stays as is, and with dimension set "nether"
        // becomes "minecraft:the_nether".
        return id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }

    @Override
    public String toString() {
        return text;
    }

    public boolean isAll() {
        // "*" with any exclusion is not treated as everything.
        return all && exclude.isEmpty() && excludeRegex.isEmpty();
    }

    /**
     * rawId is compared as given, so exact sets only hit lowercase namespaced ids. Regexes use
     * find, so unanchored patterns match substrings. For "*,!#_ore$", "minecraft:iron_ore" is
     * included by all, then rejected by the regex, giving false.
     */
    public boolean matches(String rawId) {
        boolean included = all || include.contains(rawId);
        if (!included) {
            for (Pattern pattern : includeRegex) {
                if (pattern.matcher(rawId).find()) {
                    included = true;
                    break;
                }
            }
        }
        if (!included || exclude.contains(rawId)) return false;
        for (Pattern pattern : excludeRegex) {
            if (pattern.matcher(rawId).find()) return false;
        }
        return true;
    }

    public Set<String> exactIds() {
        // Returns the include field itself only for a pure list of plain ids. null tells the
        // caller to fall back to matches.
        if (!all && includeRegex.isEmpty() && exclude.isEmpty() && excludeRegex.isEmpty()) return include;
        return null;
    }
}
