/*
 * Converts between stored text, BigInteger cents and bounded longs. parse reads text back, failing
 * soft to zero; clamp squeezes an amount into a long; bankCapacity sets the ceiling a balance may
 * reach.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

/**
 * Amounts of money as BigInteger cent counts: how they are read back from text and bounded.
 */
public final class Wealth {
    private static final BigInteger CENTS_PER_MANGO = BigInteger.valueOf(100);
    private static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);

    private Wealth() {
    }

    /** Reads a cent count written as decimal digits; anything else reads as zero. */
    public static BigInteger parse(String text) {
        try {
            // Surrounding spaces are trimmed, and BigInteger accepts a leading sign, so " -5 "
            // reads as -5.
            return new BigInteger(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            // A blank or hand-edited value costs the amount, not the whole file or payload.
            return BigInteger.ZERO;
        }
    }

    /** The amount as a long, bounded by zero and {@link Long#MAX_VALUE}. */
    public static long clamp(BigInteger amount) {
        // Bounding comes first, so longValueExact can never throw. For example, -3 gives 0, and
        // 2^70 gives Long.MAX_VALUE.
        return amount.max(BigInteger.ZERO).min(MAX_LONG).longValueExact();
    }

    /**
     * The most one bank account holds, in cents: the largest long, so every balance still fits
     * the long amounts that FTB Library's currency and {@link Money#take} work in.
     */
    public static BigInteger bankCapacity() {
        return MAX_LONG;
    }

    /** A number of mangos in cents. */
    public static BigInteger centsOfMangos(BigInteger mangos) {
        // For example, 12 mangos give 1200 cents, with no upper limit.
        return mangos.multiply(CENTS_PER_MANGO);
    }
}
