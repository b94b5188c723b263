// Stand-in for Minecraft: a kind of item, with its stack size and durability.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Map<DataComponentType<?>, Object> components;
    /** How the item is used over time; set for the vanilla food, drinks and bows. */
    UseAnim useAnimation = UseAnim.NONE;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.components = Map.copyOf(properties.components);
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        /** A component every stack of the item has unless it removes it. */
        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        /**
         * Sets plain fields only; Minecraft's version also records max damage, a stack size of 1
         * and damage 0 as default components, which defaultComponent here never returns.
         */
        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }
    }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getDefaultMaxDamage() { return maxDamage; }
    public Object defaultComponent(DataComponentType<?> type) { return components.get(type); }

    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    /**
     * Ignores the stack; Minecraft gives EAT when the stack has a food component.
     */
    public UseAnim getUseAnimation(ItemStack stack) { return useAnimation; }

    public static Item byBlock(Block block) { return block.asItem(); }

    @Override
    public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }
}
