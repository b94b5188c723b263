// Stand-in for Minecraft: what a recipe slot accepts, items and item tags.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    /** {"item": id}, {"tag": id} or a list of them. */
    static Ingredient fromJson(Object data) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (Object value : data instanceof List<?> list ? list : List.of(data)) {
            java.util.Map<?, ?> map = Codec.cast(value, java.util.Map.class);
            if (map.containsKey("tag")) tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse((String) map.get("tag"))));
            else items.add(BuiltInRegistries.ITEM.byNameCodec().decode(map.get("item")));
        }
        return new Ingredient(items, tags);
    }

    public boolean isEmpty() { return items.isEmpty() && tags.isEmpty(); }

    /** The accepted items, tags resolved as they are bound now. */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        items.forEach(item -> stacks.add(new ItemStack(item)));
        tags.forEach(tag -> BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(holder -> stacks.add(new ItemStack(holder.value()))));
        return stacks.toArray(ItemStack[]::new);
    }
}
