/*
 * Persists the shop admins' overrides as world saved data: a map of edited categories by id and a
 * set of removed ids, both kept in insertion order. get finds or creates the single instance in
 * the overworld's storage, load rebuilds it from NBT, and save writes it back. Every mutator marks
 * it dirty so the game writes the file on its next save. Readers get unmodifiable views, so all
 * changes go through put and remove.
 */
package dalvevio.ultimatemodadditions.shop;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.ShopCategory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The shop admins' edits, kept in the overworld's saved data: whole categories stored as edited, which replace
 * the merged ones with the same id, and the ids of pack or generated categories that were removed.
 */
public final class ShopEdits extends SavedData {
    /** Key of the saved file in the overworld's data storage. */
    private static final String NAME = "ultimatemodadditions_shop_edits";

    /**
     * LinkedHashMap keeps the order in which ids were first put, which is also the order save
     * writes them. Putting an existing id again keeps its old place.
     */
    private final Map<ResourceLocation, ShopCategory> custom = new LinkedHashMap<>();
    private final Set<ResourceLocation> hidden = new LinkedHashSet<>();

    public static ShopEdits get(MinecraftServer server) {
        // The factory's third argument, the data-fix type, is null, so the stored tag is read back
        // as it was saved, without upgrading.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(ShopEdits::new, ShopEdits::load, null), NAME);
    }

    private static ShopEdits load(CompoundTag tag, HolderLookup.Provider registries) {
        ShopEdits edits = new ShopEdits();
        ListTag categories = tag.getList("custom", Tag.TAG_COMPOUND);
        for (int i = 0; i < categories.size(); i++) {
            CompoundTag entry = categories.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("id"));
            // A category naming an item that is no longer registered is dropped, not the whole file.
            ShopCategory.CODEC.parse(NbtOps.INSTANCE, entry.get("category"))
                    .resultOrPartial(error -> UMA.LOGGER.error("Dropping shop edit {}: {}", id, error))
                    .ifPresent(category -> edits.custom.put(id, category));
        }
        ListTag hidden = tag.getList("hidden", Tag.TAG_STRING);
        for (int i = 0; i < hidden.size(); i++) edits.hidden.add(ResourceLocation.parse(hidden.getString(i)));
        return edits;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag categories = new ListTag();
        custom.forEach((id, category) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("id", id.toString());
            // getOrThrow makes a category that the codec cannot encode abort the save instead of
            // silently losing that entry.
            entry.put("category", ShopCategory.CODEC.encodeStart(NbtOps.INSTANCE, category).getOrThrow());
            categories.add(entry);
        });
        tag.put("custom", categories);
        ListTag ids = new ListTag();
        hidden.forEach(id -> ids.add(StringTag.valueOf(id.toString())));
        tag.put("hidden", ids);
        return tag;
    }

    /** Categories stored by the admins, by id. */
    public Map<ResourceLocation, ShopCategory> custom() {
        return Collections.unmodifiableMap(custom);
    }

    /** Ids removed from the shop. */
    public Set<ResourceLocation> hidden() {
        return Collections.unmodifiableSet(hidden);
    }

    /** Stores a category as edited; an id that was removed before shows again. */
    public void put(ResourceLocation id, ShopCategory category) {
        custom.put(id, category);
        // Clearing the hidden mark lets an edited category take the place of a pack category
        // again. For example, remove(x, true) followed by put(x, c) leaves x in custom only.
        hidden.remove(id);
        setDirty();
    }

    /**
     * Removes a category: its edits go, and one that comes from a data pack or the generated zones is hidden so
     * the next merge does not bring it back.
     */
    public void remove(ResourceLocation id, boolean fromPack) {
        custom.remove(id);
        // An id that exists only as an admin edit just disappears. Marking it hidden would also
        // hide a pack category that later uses the same id.
        if (fromPack) hidden.add(id);
        setDirty();
    }
}
