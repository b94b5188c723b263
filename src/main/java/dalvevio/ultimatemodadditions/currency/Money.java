/*
 * Counts, spends and hands out the cash items in a player's inventory, working in cents. totalBig
 * sums value times count over every slot. take checks that sum first, then pays largest pieces
 * first; when no exact match is left, it breaks one larger piece and returns the change through
 * give. give splits an amount greedily into the fewest pieces, and format and group turn cent
 * amounts into the text players read. take and give share one sorted piece list, which is built
 * once on first use and cached from then on.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Cash carried as {@link CashItem}s: counting it, paying with it and giving it, and how amounts
 * read. Amounts are in cents, 100 to a mango.
 */
public final class Money {
    /**
     * Used by format to split a cent amount into whole mangos and leftover cents.
     */
    private static final BigInteger CENTS_PER_MANGO = BigInteger.valueOf(100);

    /** Every cash item, most valuable first; read from the item registry once it is filled. */
    private static List<CashItem> pieces;

    private Money() {
    }

    private static List<CashItem> pieces() {
        // The list is built on the first call and never rebuilt, so a call made while the registry
        // is still partly filled would leave the cache short of pieces for good.
        if (pieces == null) {
            // The sort keeps registry order among equal values: the pe before the mangos they equal.
            pieces = BuiltInRegistries.ITEM.stream().filter(CashItem.class::isInstance).map(CashItem.class::cast)
                    .sorted(Comparator.comparingLong(CashItem::value).reversed()).toList();
        }
        return pieces;
    }

    /** The cash in the player's inventory, in cents. */
    public static BigInteger totalBig(Player player) {
        Inventory inventory = player.getInventory();
        BigInteger total = BigInteger.ZERO;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() instanceof CashItem cash) {
                // The per-piece long value times the stack count is done in BigInteger, so the
                // total stays exact however many high-value stacks are carried.
                total = total.add(BigInteger.valueOf(cash.value()).multiply(BigInteger.valueOf(stack.getCount())));
            }
        }
        return total;
    }

    /**
     * Pays {@code cents} with the player's cash items, giving change in cash items.
     *
     * @return false, with nothing taken, when the player carries too little
     */
    public static boolean take(ServerPlayer player, long cents) {
        // Zero or negative amounts cost nothing and count as paid.
        if (cents <= 0) {
            return true;
        }
        // Checking the full total up front is what lets the passes below take cash without rolling
        // back. Once the total covers the amount, whatever is still owed after the first pass is
        // less than the cash still carried, so some piece is always left to break.
        if (totalBig(player).compareTo(BigInteger.valueOf(cents)) < 0) {
            return false;
        }
        Inventory inventory = player.getInventory();
        long left = cents;
        // Largest pieces first, each only while it still fits what is owed, so the payment is
        // exact whenever the pieces carried allow it.
        for (CashItem piece : pieces()) {
            // After a piece's turn, either none of it is left or what is owed is below its value.
            // Example with pieces worth 500 and 100, owing 350 while carrying one 500 and two
            // 100s: the 500 doesn't fit, both 100s go, and 150 is still owed.
            for (int slot = 0; slot < inventory.getContainerSize() && left >= piece.value(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (stack.is(piece)) {
                    // left / piece.value() is how many of this piece still fit. Bounding it by the
                    // stack count keeps the int cast lossless.
                    int used = (int) Math.min(stack.getCount(), left / piece.value());
                    stack.shrink(used);
                    left -= used * piece.value();
                }
            }
        }
        // Continuing the example, the 500 is broken, and 500 - 150 = 350 comes back as change.
        if (left > 0) {
            // Every piece of a value up to what is still owed went above, so each piece left is
            // worth more: the smallest of them pays the rest, and the difference comes back.
            for (int i = pieces().size() - 1; i >= 0; i--) {
                CashItem piece = pieces().get(i);
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    ItemStack stack = inventory.getItem(slot);
                    if (stack.is(piece)) {
                        stack.shrink(1);
                        // The change is the piece's value minus what was still owed. It is always
                        // positive, because every remaining piece is worth more than left. It goes
                        // through give, so it may land at the player's feet when the inventory is
                        // full.
                        give(player, BigInteger.valueOf(piece.value() - left));
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gives {@code cents} as the fewest cash items, dropping at the player's feet what the
     * inventory can't hold.
     *
     * @return what was given; less than asked by the part below the smallest piece
     */
    static BigInteger give(ServerPlayer player, BigInteger cents) {
        // A negative amount is treated as zero, so nothing is given and zero is returned.
        BigInteger left = cents.max(BigInteger.ZERO);
        List<CashItem> all = pieces();
        for (int i = 0; i < all.size(); i++) {
            CashItem piece = all.get(i);
            // Of pieces worth the same (the pe and the mangos), the last registered is given.
            if (i + 1 < all.size() && all.get(i + 1).value() == piece.value()) {
                continue;
            }
            // The quotient is how many of this piece to give, and the remainder moves on to
            // smaller pieces. For example, 2,350 against a 1,000 piece gives 2 pieces with 350
            // carried on.
            BigInteger[] split = left.divideAndRemainder(BigInteger.valueOf(piece.value()));
            left = split[1];
            for (BigInteger count = split[0]; count.signum() > 0; ) {
                // At most one stack's worth goes at a time, so a count beyond an int or the stack
                // limit is split into legal stacks.
                int stack = count.min(BigInteger.valueOf(piece.getDefaultMaxStackSize())).intValue();
                player.getInventory().placeItemBackInInventory(new ItemStack(piece, stack));
                count = count.subtract(BigInteger.valueOf(stack));
            }
        }
        // Whatever is still left after the smallest piece could not be given, so the result is the
        // clamped request minus it.
        return cents.max(BigInteger.ZERO).subtract(left);
    }

    /** The amount as players read it, in mangos: "1,234.50 Mangos", "1 Mango", "25 Mangos". */
    public static MutableComponent format(BigInteger cents) {
        // Works on the absolute value and puts the sign back in front. For example, -123450 splits
        // into 1234 and 50 and reads -1,234.50.
        BigInteger[] parts = cents.abs().divideAndRemainder(CENTS_PER_MANGO);
        String number = (cents.signum() < 0 ? "-" : "") + group(parts[0])
                + (parts[1].signum() == 0 ? "" : String.format(Locale.ROOT, ".%02d", parts[1].intValue()));
        // Only exactly one mango, positive or negative, takes the singular key. Zero, 1.50 and 2
        // all use the plural.
        boolean one = cents.abs().equals(CENTS_PER_MANGO);
        return Component.literal(number + " ").append(Component.translatable(
                one ? "currency.ultimatemodadditions.mango" : "currency.ultimatemodadditions.mangos"));
    }

    /** Whole mangos in cents; callers keep the mangos below a hundredth of the largest long. */
    public static long toCents(long mangos) {
        // For example, 12 mangos give 1200 cents.
        return mangos * 100;
    }

    /** The number with its thousands grouped: "1,234,567". */
    public static String group(BigInteger value) {
        // Locale.ROOT fixes the comma separator whatever the server's locale, and %d accepts a
        // BigInteger directly.
        return String.format(Locale.ROOT, "%,d", value);
    }
}
