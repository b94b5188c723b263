// Stand-in for FTB Library: a currency other mods charge and pay in.
package dev.ftb.mods.ftblibrary.integration.currency;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface CurrencyProvider {
    String getName();

    long getTotalCurrency(Player player);

    boolean takeCurrency(Player player, long amount);

    void giveCurrency(Player player, long amount);

    Component coinName(boolean plural);
}
