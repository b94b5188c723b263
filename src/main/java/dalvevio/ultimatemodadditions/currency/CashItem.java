/*
 * Defines the cash item type, which carries its cent value from construction, and the fixed list
 * of cash item names whose values valueOf derives from the name alone.
 */
package dalvevio.ultimatemodadditions.currency;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * A piece of cash: an item worth a fixed amount of money, carried in the inventory and counted by
 * {@link Money}.
 */
public class CashItem extends Item {
    /** The cash items UMA registers, smallest first, as the shop's coins rows list them. */
    public static final List<String> NAMES = List.of(
            "5_centavos", "10_centavos", "25_centavos", "50_centavos",
            "2_pe", "5_pe", "10_pe",
            "2_mangos", "5_mangos", "10_mangos", "20_mangos", "50_mangos", "100_mangos",
            "1_lucas", "2_lucas", "10_lucas", "20_lucas");

    /** Cents in one of each unit: a pe is worth a mango, and a luca is 1000 mangos. */
    private static final Map<String, Long> UNITS = Map.of("centavos", 1L, "pe", 100L, "mangos", 100L, "lucas", 100_000L);

    /**
     * Cents, fixed by the constructor; nothing here ties it to valueOf of the item's name.
     */
    private final long value;

    public CashItem(long value, Properties properties) {
        super(properties);
        this.value = value;
    }

    /** The value in cents of a cash item's name: its count times its unit, "20_lucas" is 2,000,000. */
    public static long valueOf(String name) {
        int cut = name.indexOf('_');
        // The name must be count_unit with a known unit: "2_pe" gives 2 × 100 = 200; no underscore
        // makes substring throw, an unknown unit unboxes null and throws, and a non-numeric count
        // throws NumberFormatException.
        return Long.parseLong(name.substring(0, cut)) * UNITS.get(name.substring(cut + 1));
    }

    /** What one item is worth, in cents. */
    public long value() {
        return value;
    }
}
