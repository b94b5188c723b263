/*
 * A static front for the bank: each call looks up the server's Bank with Bank.get and forwards to
 * it, so no state is kept here, and sendOwn pushes a player's current balance to that player's
 * client. Amounts are BigInteger cents throughout.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.UUID;

import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The bank as the rest of the mod uses it: balances, deposits and withdrawals on the server's
 * {@link Bank}, and the balance a player's client shows.
 */
public final class BankService {
    private BankService() {
    }

    /** The player's balance, in cents. */
    public static BigInteger balance(MinecraftServer server, UUID player) {
        return Bank.get(server).balance(player);
    }

    /** Withdraws up to {@code cents}, bounded by the balance; returns what was taken. */
    public static BigInteger withdraw(MinecraftServer server, UUID player, BigInteger cents) {
        return Bank.get(server).withdraw(player, cents);
    }

    /** Deposits up to {@code cents}, bounded by the bank capacity; returns what was deposited. */
    public static BigInteger deposit(MinecraftServer server, UUID player, BigInteger cents) {
        return Bank.get(server).deposit(player, cents);
    }

    /** Sends the player their own balance, read on their client by {@code ClientBank.own()}. */
    public static void sendOwn(ServerPlayer player) {
        // The BigInteger goes out as its decimal text, 12345 cents as "12345", and only to this
        // player.
        PacketDistributor.sendToPlayer(player, new BankSyncPayload(balance(player.server, player.getUUID()).toString()));
    }
}
