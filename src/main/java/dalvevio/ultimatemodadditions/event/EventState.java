/*
 * Keeps event data that must survive restarts, stored once per server in the overworld's
 * saved-data storage. The data has four parts: event ids that are switched off, string flags per
 * player UUID, named long timers, and named string progress values. get loads or creates the
 * instance. load rebuilds the four collections from NBT, and save writes them back under the same
 * keys. Each setter marks the data dirty so the world save writes it out. setTimer and setProgress
 * always do this, while the others do it only when the stored data really changes.
 */
package dalvevio.ultimatemodadditions.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class EventState extends SavedData {
    private static final String NAME = "ultimatemodadditions_events";
    /**
     * Holds only switched-off events, so an id that was never stored counts as enabled.
     */
    private final Set<String> disabled = new HashSet<>();
    private final Map<UUID, Set<String>> flags = new HashMap<>();
    private final Map<String, Long> timers = new HashMap<>();
    private final Map<String, String> progress = new HashMap<>();

    /**
     * Lookup is keyed by NAME in overworld storage, so every dimension shares this one instance.
     */
    public static EventState get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(new Factory<>(EventState::new, EventState::load, null), NAME);
    }

    /**
     * A section that is missing from the tag reads back as an empty list or compound, so a save
     * without it loads with empty collections.
     */
    private static EventState load(CompoundTag tag, HolderLookup.Provider registries) {
        EventState state = new EventState();
        ListTag off = tag.getList("disabled", Tag.TAG_STRING);
        for (int i = 0; i < off.size(); i++) state.disabled.add(off.getString(i));
        CompoundTag flagTag = tag.getCompound("flags");
        for (String key : flagTag.getAllKeys()) {
            // A flags key that is not a valid UUID is dropped without failing the whole load.
            try {
                UUID id = UUID.fromString(key);
                ListTag list = flagTag.getList(key, Tag.TAG_STRING);
                Set<String> set = new HashSet<>();
                for (int i = 0; i < list.size(); i++) set.add(list.getString(i));
                state.flags.put(id, set);
            } catch (IllegalArgumentException ignored) {
            }
        }
        CompoundTag timerTag = tag.getCompound("timers");
        for (String key : timerTag.getAllKeys()) state.timers.put(key, timerTag.getLong(key));
        CompoundTag progressTag = tag.getCompound("progress");
        for (String key : progressTag.getAllKeys()) state.progress.put(key, progressTag.getString(key));
        return state;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Writes the same four keys that load reads, one list and three compounds.
        ListTag off = new ListTag();
        disabled.forEach(id -> off.add(StringTag.valueOf(id)));
        tag.put("disabled", off);
        CompoundTag flagTag = new CompoundTag();
        flags.forEach((id, set) -> {
            ListTag list = new ListTag();
            set.forEach(flag -> list.add(StringTag.valueOf(flag)));
            flagTag.put(id.toString(), list);
        });
        tag.put("flags", flagTag);
        CompoundTag timerTag = new CompoundTag();
        timers.forEach(timerTag::putLong);
        tag.put("timers", timerTag);
        CompoundTag progressTag = new CompoundTag();
        progress.forEach(progressTag::putString);
        tag.put("progress", progressTag);
        return tag;
    }

    public boolean enabled(String event) {
        return !disabled.contains(event);
    }

    public void setEnabled(String event, boolean enabled) {
        // Set.add and Set.remove report whether the set changed, so disabling an event that is
        // already disabled does not mark the data dirty.
        if (enabled ? disabled.remove(event) : disabled.add(event)) setDirty();
    }

    public boolean flag(UUID player, String key) {
        // A player with no entry reads as an empty set, so every flag reads false.
        return flags.getOrDefault(player, Set.of()).contains(key);
    }

    public void setFlag(UUID player, String key) {
        // The player's set is created on first use; adding a flag that is already present leaves
        // the data clean.
        if (flags.computeIfAbsent(player, id -> new HashSet<>()).add(key)) setDirty();
    }

    public long timer(String key, long fallback) {
        return timers.getOrDefault(key, fallback);
    }

    /**
     * Marks dirty even when the new value equals the old one.
     */
    public void setTimer(String key, long value) {
        timers.put(key, value);
        setDirty();
    }

    /**
     * Returns null when nothing is stored, which callers use to tell "never started" apart from a
     * stored "0".
     */
    public String progress(String key) {
        return progress.get(key);
    }

    public void setProgress(String key, String value) {
        progress.put(key, value);
        setDirty();
    }

    public void removeProgress(String key) {
        if (progress.remove(key) != null) setDirty();
    }
}
