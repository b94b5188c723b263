// Stand-in for Minecraft: the server's recipes, a few built-in vanilla ones and those of the data packs.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes = new ArrayList<>();

    /**
     * Starts with six hard-coded recipes, while the game's manager starts empty and gets vanilla
     * recipes only from the vanilla data pack.
     */
    public RecipeManager() {
        add("tnt", RecipeType.CRAFTING, new ItemStack(Items.TNT), Items.GUNPOWDER, Items.SAND);
        add("stick", RecipeType.CRAFTING, new ItemStack(Items.STICK, 4), Items.OAK_PLANKS, Items.OAK_PLANKS);
        add("iron_ingot_from_smelting_raw_iron", RecipeType.SMELTING, new ItemStack(Items.IRON_INGOT), Items.RAW_IRON);
        add("iron_ingot_from_blasting_raw_iron", RecipeType.BLASTING, new ItemStack(Items.IRON_INGOT), Items.RAW_IRON);
        add("iron_ingot_from_iron_block", RecipeType.CRAFTING, new ItemStack(Items.IRON_INGOT, 9), Items.IRON_BLOCK);
        add("netherite_sword_smithing", RecipeType.SMITHING, new ItemStack(Items.NETHERITE_SWORD), Items.DIAMOND_SWORD, Items.NETHERITE_INGOT);
    }

    private record Vanilla(RecipeType<?> getType, ItemStack result, NonNullList<Ingredient> getIngredients) implements Recipe<Object> {
        @Override
        public ItemStack getResultItem(HolderLookup.Provider registries) { return result.copy(); }
    }

    private void add(String id, RecipeType<?> type, ItemStack result, ItemLike... inputs) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (ItemLike input : inputs) ingredients.add(Ingredient.of(input));
        recipes.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), new Vanilla(type, result, ingredients)));
    }

    public Collection<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return recipes.stream().filter(holder -> holder.id().equals(id)).findFirst();
    }

    /** What the recipe file's "type" is, by the type's path: {@code crafting_shaped} is crafting, {@code smithing_transform} smithing. */
    private static RecipeType<?> type(String id) {
        String path = ResourceLocation.parse(id).getPath();
        for (RecipeType<?> type : List.of(RecipeType.CAMPFIRE_COOKING, RecipeType.SMELTING, RecipeType.BLASTING, RecipeType.SMOKING,
                RecipeType.STONECUTTING, RecipeType.SMITHING)) {
            if (path.startsWith(BuiltInRegistries.RECIPE_TYPE.getKey(type).getPath())) return type;
        }
        // Any other type, even an unknown one, falls back to crafting; the game leaves out a
        // recipe whose type has no serializer.
        return RecipeType.CRAFTING;
    }

    /**
     * A recipe file: "pattern" with "key" (shaped, a space is an empty slot), "ingredients" (shapeless) or
     * "ingredient" (cooking, stonecutting), and a "result" stack.
     */
    @SuppressWarnings("unchecked")
    private static Recipe<?> fromJson(Map<String, Object> json) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        // A shaped pattern becomes one flat list, row by row, with no width or height kept, and
        // every kind shares the Vanilla record, dropping what the game's shaped and cooking
        // classes keep, such as cooking time.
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
        return new Vanilla(type((String) json.get("type")), ItemStack.CODEC.decode(json.get("result")), ingredients);
    }

    /**
     * As a reload: the built-in vanilla recipes, then every file under {@code data/<namespace>/recipe/}, which replaces
     * a recipe with its id. A file that does not parse is logged and left out, as the game does.
     */
    @SuppressWarnings("unchecked")
    public void load(ResourceManager resources) {
        Map<ResourceLocation, RecipeHolder<?>> loaded = new LinkedHashMap<>();
        new RecipeManager().recipes.forEach(holder -> loaded.put(holder.id(), holder));
        resources.listResources("recipe", file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(file.getPath().substring("recipe/".length(), file.getPath().length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                loaded.put(id, new RecipeHolder<>(id, fromJson((Map<String, Object>) JsonOps.INSTANCE.read(JsonParser.parseReader(reader)))));
            } catch (IOException | RuntimeException e) {
                System.err.println("Parsing error loading recipe " + id + ": " + e);
            }
        });
        replaceRecipes(loaded.values());
    }

    /** Replaces every recipe, as a reload would. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> next) {
        List<RecipeHolder<?>> copy = new ArrayList<>();
        next.forEach(copy::add);
        recipes = copy;
    }
}
