// Stand-in for Minecraft: the keys of the vanilla biomes the mod names.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> DESERT = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("desert"));

    private Biomes() {
    }
}
