package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The mutable store of <em>added</em> bans and limits, kept in the server's data storage
 * (per save) so runtime changes survive a restart without editing the config file.
 *
 * <p>Each {@link Entry} materialises into a {@link BanRule} at lookup time (see
 * {@code BanService.build}).
 */
public final class BanState extends SavedData {
	/**
	 * This is the storage key; renaming it stops previously saved rules from loading.
	 */
	private static final String NAME = "ultimatemodadditions_bans";

	/** {@code actions} is a bit mask over {@link BanAction}. */
	public record Entry(String item, int actions, String dimensions, String message, boolean disabled) {
	}

	private final List<Entry> entries = new ArrayList<>();
	private int version;

	public static BanState get(MinecraftServer server) {
		// Bound to the overworld's data storage, so each server has a single instance.
		return server.overworld().getDataStorage().computeIfAbsent(
				new SavedData.Factory<>(BanState::new, BanState::load, null), NAME);
	}

	private static BanState load(CompoundTag tag, HolderLookup.Provider registries) {
		BanState state = new BanState();
		ListTag list = tag.getList("rules", Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag entry = list.getCompound(i);
			// The action bits may also be stored under "modes".
			int actions = entry.contains("actions") ? entry.getInt("actions") : entry.getInt("modes");
			state.entries.add(new Entry(entry.getString("item"), actions,
					entry.getString("dimensions"), entry.getString("message"),
					entry.getBoolean("disabled")));
		}
		return state;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag list = new ListTag();
		for (Entry entry : entries) {
			CompoundTag e = new CompoundTag();
			e.putString("item", entry.item());
			e.putInt("actions", entry.actions());
			e.putString("dimensions", entry.dimensions());
			e.putString("message", entry.message());
			e.putBoolean("disabled", entry.disabled());
			list.add(e);
		}
		tag.put("rules", list);
		return tag;
	}

	public List<Entry> entries() {
		// A copy, so callers cannot change the stored entries or skip changed().
		return List.copyOf(entries);
	}

	/** A counter much cheaper than serialising the whole state — for staleness checks. */
	public int version() {
		return version;
	}

	/**
	 * Dimensions compare as exact strings, so "" differs from any other spelling of "everywhere".
	 */
	public boolean has(String item, String dimensions) {
		return entries.stream().anyMatch(entry -> entry.item().equals(item)
				&& entry.dimensions().equals(dimensions));
	}

	public void add(String item, Set<BanAction> actions, String dimensions, String message, boolean disabled) {
		// Nulls become "" so that build() and save() only ever see non-null strings.
		entries.add(new Entry(item, BanAction.mask(actions), dimensions == null ? "" : dimensions,
				message == null ? "" : message, disabled));
		changed();
	}

	/** Removes all entries for the item (any dimension/flavour), returning how many were dropped. */
	public int remove(String item) {
		int before = entries.size();
		entries.removeIf(entry -> entry.item().equals(item));
		if (entries.size() != before) changed();
		return before - entries.size();
	}

	/** Drops every stored rule, returning how many were removed. */
	public int clearAll() {
		int count = entries.size();
		entries.clear();
		if (count > 0) changed();
		return count;
	}

	/**
	 * Flags a change — {@link #version} makes the matcher rebuild on its next use — WITHOUT
	 * marking the storage dirty.
	 */
	public void touch() {
		version++;
	}

	/**
	 * Bumping the version triggers a rebuild; setDirty() gets the change written to the save.
	 */
	private void changed() {
		version++;
		setDirty();
	}
}
