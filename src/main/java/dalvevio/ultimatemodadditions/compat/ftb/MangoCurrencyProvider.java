package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftblibrary.integration.currency.CurrencyProvider;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * FTB Library currency backed by this mod's money. The unit is the <em>Mango</em> ({@code 1 Mango = 100
 * cents}); balances, charges and payouts are in whole Mangos while the account itself stays in cents.
 */
public final class MangoCurrencyProvider implements CurrencyProvider {

    /**
     * Used as a BigInteger so converting Mangos to cents cannot overflow a long.
     */
    private static final BigInteger CENTS_PER_MANGO = BigInteger.valueOf(100);

    @Override
    public String getName() {
        return "Ultimate Mod Additions";
    }

    @Override
    public long getTotalCurrency(Player player) {
        BigInteger cents;
        if (player instanceof ServerPlayer sp) {
            cents = ShopService.balance(sp);
        } else {
            // Client side: the synced bank balance, or the carried money when the bank is off.
            cents = UMAConfig.COMMON.bankEnabled.get()
                    ? ClientBank.own()
                    : Money.totalBig(player);
        }
        // Whole Mangos, rounded down and clamped to a long.
        return Wealth.clamp(cents.divide(CENTS_PER_MANGO));
    }

    @Override
    public boolean takeCurrency(Player player, long amount) {
        // Zero or negative charges succeed without touching the balance.
        if (amount <= 0) {
            return true;
        }
        // Charging is server-only; on the client it always fails.
        return player instanceof ServerPlayer sp
                && ShopService.charge(sp, BigInteger.valueOf(amount).multiply(CENTS_PER_MANGO));
    }

    @Override
    public void giveCurrency(Player player, long amount) {
        // Non-positive amounts and client-side players get nothing.
        if (amount <= 0 || !(player instanceof ServerPlayer sp)) {
            return;
        }
        Payout.give(sp, BigInteger.valueOf(amount).multiply(CENTS_PER_MANGO), UMAConfig.PayTarget.ACCOUNT);
    }

    @Override
    public Component coinName(boolean plural) {
        return Component.translatable(plural ? "currency.ultimatemodadditions.mangos"
                : "currency.ultimatemodadditions.mango");
    }
}
