// Stand-in for Minecraft: the enchantments on a stack (or stored in a book), with their levels.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return levels.object2IntEntrySet(); }

    @Override
    public boolean equals(Object other) { return other instanceof ItemEnchantments that && levels.equals(that.levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments from) {
            levels = new Object2IntLinkedOpenHashMap<>(from.levels);
        }

        /** Sets a level; zero or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels above 255 are kept as given, unlike Minecraft, which caps the stored level at
            // 255.
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
