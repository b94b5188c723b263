// Stand-in for Minecraft: the server's recipes (here a few vanilla ones instead of the data packs').
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class RecipeManager {
    private List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        add("tnt", RecipeType.CRAFTING, new ItemStack(Items.TNT), Items.GUNPOWDER, Items.SAND);
        add("stick", RecipeType.CRAFTING, new ItemStack(Items.STICK, 4), Items.OAK_PLANKS, Items.OAK_PLANKS);
        add("iron_ingot_from_smelting_raw_iron", RecipeType.SMELTING, new ItemStack(Items.IRON_INGOT), Items.RAW_IRON);
        add("iron_ingot_from_blasting_raw_iron", RecipeType.BLASTING, new ItemStack(Items.IRON_INGOT), Items.RAW_IRON);
        add("iron_block", RecipeType.CRAFTING, new ItemStack(Items.IRON_BLOCK), Items.IRON_INGOT);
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

    /** Replaces every recipe, as a reload would. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> next) {
        List<RecipeHolder<?>> copy = new ArrayList<>();
        next.forEach(copy::add);
        recipes = copy;
    }
}
