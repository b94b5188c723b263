package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player bank balances, kept in the overworld's data storage.
 * <p>
 * Every balance is a BigInteger cent count: deposits and set balances are capped at the bank
 * capacity, and withdrawing succeeds up to the current balance. Only positive balances are saved.
 */
public final class Bank extends SavedData {
    /**
     * Key of the saved file in the overworld's data storage; changing it starts every player at
     * zero.
     */
    private static final String NAME = "ultimatemodadditions_bank";
    private static final String ACCOUNTS = "accounts";

    /** player identifier → balance in cents. */
    private final Map<UUID, BigInteger> balances = new HashMap<>();

    public static Bank get(MinecraftServer server) {
        // Kept on the overworld, so every dimension shares one bank. Created empty on first use,
        // otherwise read back through load.
        return server.overworld().getDataStorage().computeIfAbsent(
            new Factory<>(Bank::new, Bank::load, null), NAME);
    }

    private static Bank load(CompoundTag tag, HolderLookup.Provider registries) {
        Bank bank = new Bank();
        ListTag accounts = tag.getList(ACCOUNTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < accounts.size(); i++) {
            CompoundTag entry = accounts.getCompound(i);
            // A repeated id keeps the later entry's balance.
            bank.balances.put(NbtUtils.loadUUID(entry.get("id")), Wealth.parse(entry.getString("balance")));
        }
        return bank;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag accounts = new ListTag();
        balances.forEach((id, value) -> {
            // Zero balances are dropped, so such an account is missing from accountIds after a
            // reload.
            if (value.signum() > 0) {
                CompoundTag entry = new CompoundTag();
                entry.put("id", NbtUtils.createUUID(id));
                entry.putString("balance", value.toString());
                accounts.add(entry);
            }
        });
        tag.put(ACCOUNTS, accounts);
        return tag;
    }

    /** A snapshot of every known account id. */
    public List<UUID> accountIds() {
        return new ArrayList<>(balances.keySet());
    }

    /** The balance in cents. */
    public BigInteger balance(UUID player) {
        return balances.getOrDefault(player, BigInteger.ZERO);
    }

    /**
     * Deposits up to {@code cents}, bounded by the room left below the bank capacity.
     *
     * @return how much was actually deposited
     */
    public BigInteger deposit(UUID player, BigInteger cents) {
        BigInteger current = balance(player);
        // Clamped at zero so a balance already above the capacity takes nothing instead of
        // shrinking. Example: capacity 1000, balance 900, deposit 500 → room 100, taken 100.
        BigInteger room = Wealth.bankCapacity().subtract(current).max(BigInteger.ZERO);
        // A negative request counts as zero.
        BigInteger taken = cents.max(BigInteger.ZERO).min(room);
        // Stores even when nothing was taken, which records the player as a known account.
        balances.put(player, current.add(taken));
        setDirty();
        return taken;
    }

    /**
     * Withdraws up to {@code cents}, bounded by the balance.
     *
     * @return how much was actually withdrawn
     */
    public BigInteger withdraw(UUID player, BigInteger cents) {
        BigInteger current = balance(player);
        // Example: balance 300, withdraw 500 → taken 300, balance 0.
        BigInteger taken = cents.max(BigInteger.ZERO).min(current);
        balances.put(player, current.subtract(taken));
        setDirty();
        return taken;
    }

    /** Sets an account's balance in cents, bounded by zero and the bank capacity. */
    public void set(UUID player, BigInteger cents) {
        balances.put(player, cents.max(BigInteger.ZERO).min(Wealth.bankCapacity()));
        setDirty();
    }
}
