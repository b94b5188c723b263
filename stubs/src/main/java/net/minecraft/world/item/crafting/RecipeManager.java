// Stand-in for Minecraft: the recipes of the data packs, read from data/<namespace>/recipe/.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    public Collection<RecipeHolder<?>> getRecipes() { return byId.values(); }

    /** Reads every recipe file; one that does not parse is logged and left out, as the game does. */
    @SuppressWarnings("unchecked")
    public void load(ResourceManager resources) {
        byId.clear();
        resources.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(file.getPath().substring("recipe/".length(), file.getPath().length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                byId.put(id, new RecipeHolder<>(id, Recipe.fromJson((Map<String, Object>) JsonOps.INSTANCE.read(JsonParser.parseReader(reader)))));
            } catch (IOException | RuntimeException e) {
                System.err.println("Parsing error loading recipe " + id + ": " + e);
            }
        });
    }
}
