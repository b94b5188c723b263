/*
 * Keeps the client's copy of its own bank balance. The value is replaced whenever the server sends
 * a balance payload and is read by client code through own().
 */
package dalvevio.ultimatemodadditions.network;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side copy of the player's own bank balance, sent by {@code BankService.sendOwn}. Zero
 * until a {@link BankSyncPayload} arrives.
 */
public final class ClientBank {
    /**
     * Declared volatile because the write is scheduled from the network side and other client
     * threads may read the value.
     */
    private static volatile BigInteger own = BigInteger.ZERO;

    private ClientBank() {
    }

    /** The player's bank balance, in cents. */
    public static BigInteger own() {
        return own;
    }

    /** Client: keeps the received balance, on the main thread. */
    public static void handle(BankSyncPayload payload, IPayloadContext context) {
        // enqueueWork defers the write to the main thread. Text that doesn't parse sets the
        // balance to zero rather than keeping the old value.
        context.enqueueWork(() -> own = Wealth.parse(payload.balance()));
    }
}
