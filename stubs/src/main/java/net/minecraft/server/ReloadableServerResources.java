// Stand-in for Minecraft: the server state built from data packs, here its recipes.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() { return recipeManager; }
}
