/*
 * Routes a payment either into the player's bank account or into cash items, and returns the part
 * actually paid so callers can tell a short payment.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.server.level.ServerPlayer;

/**
 * Pays players, into their bank account or as cash items.
 */
public final class Payout {
    private Payout() {
    }

    /**
     * Pays {@code cents}: {@code ACCOUNT} into the bank, or as cash while the bank is off;
     * {@code CASH} as cash items, dropped at the player's feet when the inventory is full.
     *
     * @return what was paid: less than asked when the account is full or when cash can't make
     *     up the last cents
     */
    public static BigInteger give(ServerPlayer player, BigInteger cents, UMAConfig.PayTarget target) {
        // The bank is used only when both the target asks for it and the config enables it.
        // ACCOUNT with the bank off, and every CASH payment, go out as cash items.
        if (target == UMAConfig.PayTarget.ACCOUNT && UMAConfig.COMMON.bankEnabled.get()) {
            return BankService.deposit(player.server, player.getUUID(), cents);
        }
        return Money.give(player, cents);
    }
}
