// Stand-in for Minecraft: the vanilla enchantments the mod and its tests name, and their registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /** The server's enchantment registry (data-driven in the game; fixed here). */
    public static final MappedRegistry<Enchantment> REGISTRY = new MappedRegistry<>(Registries.ENCHANTMENT, null);

    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness");

    private Enchantments() {
    }

    /**
     * Also puts a fixed entry into the registry; Minecraft's Enchantments only creates the key.
     */
    private static ResourceKey<Enchantment> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        REGISTRY.register(id, new Enchantment());
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
