/*
 * Decides whether an exchange-stand trade may be bought, by checking whether the stack it gives
 * carries the not-purchasable tag.
 */
package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.data.TradeOffer;
import dalvevio.ultimatemodadditions.registry.UMATags;

/** Rules of the exchange-stand trades. */
public final class ExchangeLogic {

    private ExchangeLogic() {
    }

    /** Whether a trade may be bought at all: its result is not tagged not purchasable. */
    public static boolean purchasable(TradeOffer trade) {
        // A fresh stack is built from the result item and count only to read its tags, so the
        // count never changes the answer.
        return !trade.result().asStack().is(UMATags.NOT_PURCHASABLE);
    }
}
