// Stand-in for Minecraft: one input of a recipe, any of several items.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /** {"item": id}, {"tag": id} or a list of them; a tag gives its items as bound by this reload. */
    static Ingredient fromJson(Object data) {
        List<ItemStack> stacks = new ArrayList<>();
        for (Object value : data instanceof List<?> list ? list : List.of(data)) {
            Map<?, ?> map = Codec.cast(value, Map.class);
            if (map.containsKey("tag")) {
                // The tag is resolved once, while parsing; the game's ingredient looks its items
                // up only when they are asked for.
                BuiltInRegistries.ITEM.getTagOrEmpty(TagKey.create(Registries.ITEM, ResourceLocation.parse((String) map.get("tag"))))
                        .forEach(holder -> stacks.add(new ItemStack(holder.value())));
            } else {
                stacks.add(new ItemStack(BuiltInRegistries.ITEM.byNameCodec().decode(map.get("item"))));
            }
        }
        return new Ingredient(stacks.toArray(ItemStack[]::new));
    }

    public ItemStack[] getItems() { return items; }
    public boolean isEmpty() { return items.length == 0; }
}
