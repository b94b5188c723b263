// Stand-in for Minecraft: a kind of recipe (crafting, smelting, smithing...).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The constants' toString gives the full key, such as minecraft:crafting, unlike Minecraft, whose
 * vanilla recipe types print only the bare name.
 */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<Recipe<?>> CRAFTING = register("crafting");
    public static final RecipeType<Recipe<?>> SMELTING = register("smelting");
    public static final RecipeType<Recipe<?>> BLASTING = register("blasting");
    public static final RecipeType<Recipe<?>> SMOKING = register("smoking");
    public static final RecipeType<Recipe<?>> CAMPFIRE_COOKING = register("campfire_cooking");
    public static final RecipeType<Recipe<?>> STONECUTTING = register("stonecutting");
    public static final RecipeType<Recipe<?>> SMITHING = register("smithing");

    private RecipeType() {
    }

    private static RecipeType<Recipe<?>> register(String id) {
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new RecipeType<>());
    }

    @Override
    public String toString() { return BuiltInRegistries.RECIPE_TYPE.getKey(this).toString(); }
}
