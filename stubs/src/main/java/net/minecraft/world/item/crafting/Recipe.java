// Stand-in for Minecraft: a recipe read from a data pack: its ingredients and its result.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Recipe<T> {
    private final ResourceLocation type;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public Recipe(ResourceLocation type, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.type = type;
        this.ingredients = ingredients;
        this.result = result;
    }

    /**
     * A recipe file: "pattern" with "key" (shaped, a space is an empty slot), "ingredients" (shapeless) or
     * "ingredient" (cooking, stonecutting), and a "result" stack.
     */
    @SuppressWarnings("unchecked")
    static Recipe<?> fromJson(Map<String, Object> json) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        if (json.containsKey("pattern")) {
            Map<String, Object> key = Codec.cast(json.get("key"), Map.class);
            for (Object row : Codec.cast(json.get("pattern"), List.class))
                for (char symbol : ((String) row).toCharArray())
                    ingredients.add(symbol == ' ' ? Ingredient.EMPTY : Ingredient.fromJson(key.get(String.valueOf(symbol))));
        } else if (json.containsKey("ingredients")) {
            for (Object entry : Codec.cast(json.get("ingredients"), List.class)) ingredients.add(Ingredient.fromJson(entry));
        } else {
            ingredients.add(Ingredient.fromJson(json.get("ingredient")));
        }
        return new Recipe<>(ResourceLocation.parse((String) json.get("type")), ingredients, ItemStack.CODEC.decode(json.get("result")));
    }

    public ResourceLocation getTypeId() { return type; }

    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    public ItemStack getResultItem(HolderLookup.Provider registries) { return result.copy(); }
}
