/*
 * Keeps an in-memory log of ban hits, capped at LIMIT entries and ordered oldest to newest. Every
 * method synchronizes on the class, so adding, reading and clearing can happen from different
 * threads.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent ban hits, kept in memory.
 */
public final class BanLog {
	private static final int LIMIT = 200;

	public record Entry(long time, String player, String item, String action, String dimension) {
	}

	private static final List<Entry> ENTRIES = new ArrayList<>();

	private BanLog() {
	}

	/**
	 * Records one hit.
	 */
	public static synchronized void add(String player, String item, String action, String dimension) {
		ENTRIES.add(new Entry(System.currentTimeMillis(), player, item, action, dimension));
		// The 201st add drops the oldest entry, so the list never holds more than LIMIT entries.
		if (ENTRIES.size() > LIMIT)
			ENTRIES.remove(0);
	}

	/**
	 * The newest hits, newest first.
	 */
	public static synchronized List<Entry> recent(String player, int amount) {
		List<Entry> found = new ArrayList<>();
		// Walking backwards yields newest first and stops once amount entries are found. A null
		// player takes every entry, names compare case-insensitively, and an amount of zero or
		// less gives an empty list.
		for (int i = ENTRIES.size() - 1; i >= 0 && found.size() < amount; i--) {
			Entry entry = ENTRIES.get(i);
			if (player == null || entry.player().equalsIgnoreCase(player))
				found.add(entry);
		}
		return found;
	}

	/**
	 * Wipes the log.
	 */
	public static synchronized void clear() {
		ENTRIES.clear();
	}
}
