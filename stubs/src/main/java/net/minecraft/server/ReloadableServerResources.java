// Stand-in for Minecraft: what the server loads from the data packs (recipes; tags go to the registries).
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipes = new RecipeManager();

    public RecipeManager getRecipeManager() { return recipes; }
}
