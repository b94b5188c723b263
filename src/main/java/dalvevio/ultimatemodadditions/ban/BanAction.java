package dalvevio.ultimatemodadditions.ban;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Every action a ban can deny. A rule holds a set of these; actions not in the set
 * stay allowed. {@link #id()} is the key used in the command syntax.
 */
public enum BanAction {
    CRAFT("craft"),
    SMELT("smelt"),
    SMITH("smith"),
    PICKUP("pickup"),
    DROP("drop"),
    EQUIP("equip"),
    PLACE("place"),
    BREAK("break"),
    USE("use"),
    CLICK("click"),
    INTERACT("interact"),
    CONSUME("consume"),
    ATTACK("attack"),
    ENTITY_INTERACT("entityinteract"),
    ENTITY_DROP("entitydrop"),
    HOLD("hold"),
    SWAP("swap"),
    DELETE("delete"),
    RENAME("rename"),
    ARMORSTAND("armorstand");

    private final String id;

    BanAction(String id) {
        this.id = id;
    }

    /** The key, e.g. {@code pickup}. */
    public String id() {
        return id;
    }

    /** Resolve a key (case-, underscore- and dash-insensitive, with a few aliases) to an action, or null. */
    public static BanAction byName(String name) {
        // A null name throws here. Underscores and dashes are dropped before matching, so
        // "ENTITY_INTERACT" and "entity-interact" both resolve to "entityinteract".
        String key = name.trim().toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
        // Aliases are matched after normalising, so "armor-stand-place" becomes "armorstandplace"
        // and then "armorstand".
        key = switch (key) {
            case "wear" -> "equip";
            case "hit" -> "attack";
            case "armorstandplace", "armorstandtake" -> "armorstand";
            default -> key;
        };
        for (BanAction action : values()) {
            if (action.id.equals(key)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Parse a comma-separated action list. Supports {@code *} / {@code all} for everything,
     * and a leading {@code !} on a term negates it (subtracts it from what was added), e.g.
     * {@code *,!place} or {@code !pickup,!hold}. Returns null if any term is unknown or no
     * term is given; an action list that ends up empty is the caller's concern.
     */
    public static Set<BanAction> parse(String csv) {
        Set<BanAction> set = EnumSet.noneOf(BanAction.class);
        boolean any = false;
        // Empty terms are skipped, so "place,,break" parses. A list of only commas sets no term
        // and returns null.
        for (String raw : csv.split(",")) {
            String token = raw.trim();
            if (token.isEmpty()) {
                continue;
            }
            // Terms apply left to right. "*,!place" is every action except place, "!place,*" is
            // everything, and "!pickup" alone yields an empty set, not null.
            boolean negate = token.startsWith("!");
            if (negate) {
                token = token.substring(1).trim();
            }
            Set<BanAction> atom;
            // "!*" or "!all" removes everything added so far.
            if (token.equals("*") || token.equalsIgnoreCase("all")) {
                atom = EnumSet.allOf(BanAction.class);
            } else {
                BanAction action = byName(token);
                if (action == null) {
                    return null;
                }
                atom = EnumSet.of(action);
            }
            if (negate) {
                set.removeAll(atom);
            } else {
                set.addAll(atom);
            }
            any = true;
        }
        return any ? set : null;
    }

    /** Render an action set as a comma key list: {@code all} for every action, else the keys. */
    public static String describe(Set<BanAction> actions) {
        // Size alone decides "all" because a set holds each action once. An empty set renders as
        // "".
        if (actions.size() == values().length) {
            return "all";
        }
        StringBuilder sb = new StringBuilder();
        for (BanAction action : actions) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(action.id);
        }
        return sb.toString();
    }

    /** Pack an action set as a bitmask (bit = enum ordinal). */
    public static int mask(Set<BanAction> actions) {
        int mask = 0;
        for (BanAction action : actions) {
            // Bits follow declaration order, so reordering or inserting constants changes what
            // stored masks mean. Java wraps shifts past 31, so a 33rd constant would collide with
            // bit 0.
            mask |= 1 << action.ordinal();
        }
        return mask;
    }

    /** Unpack a bitmask from {@link #mask(Set)} back to an action set. */
    public static Set<BanAction> fromMask(int mask) {
        Set<BanAction> set = EnumSet.noneOf(BanAction.class);
        for (BanAction action : values()) {
            // Bits with no matching constant are ignored.
            if ((mask & (1 << action.ordinal())) != 0) {
                set.add(action);
            }
        }
        return set;
    }
}
