package dalvevio.ultimatemodadditions.ban;

import java.util.HashMap;
import java.util.Map;

import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * Client-side store of the server's ban view, sent by {@link BanSync}. Empty until a
 * {@link BanSyncPayload} arrives.
 */
public final class ClientBans {
	/**
	 * The map is replaced as a whole, never mutated, so readers see either the old map or the new
	 * one.
	 */
	private static volatile Map<Item, BanSyncPayload.Entry> entries = Map.of();
	private static volatile boolean received;

	private ClientBans() {}

	/** Replaces the view with the entries from a freshly received payload. */
	public static void accept(dalvevio.ultimatemodadditions.network.payload.BanSyncPayload payload) {
		// When several entries name the same item, the last one wins.
		Map<Item, BanSyncPayload.Entry> map = new HashMap<>();
		for (BanSyncPayload.Entry entry : payload.entries()) {
			// Ids the client's registry does not know are dropped.
			BuiltInRegistries.ITEM.getOptional(entry.item()).ifPresent(item -> map.put(item, entry));
		}
		entries = map;
		// Set even when the payload lists nothing: receiving it at all is what counts.
		received = true;
	}

	/** True once a ban payload has arrived this session. */
	public static boolean hasData() {
		return received;
	}

	/** The ban entry for {@code item}, or {@code null} if it is not listed. */
	public static BanSyncPayload.Entry get(Item item) {
		return entries.get(item);
	}

	public static java.util.Map<Item, BanSyncPayload.Entry> all() {
		return entries;
	}
}
