// Stand-in for Minecraft: the vanilla potions, plain, long and strong, that the shop lists.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Only these five potions are registered, with no effects; the game registers many more.
 */
public final class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> SWIFTNESS = register("swiftness");
    public static final Holder<Potion> LONG_SWIFTNESS = register("long_swiftness");
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness");
    public static final Holder<Potion> HEALING = register("healing");

    private Potions() {
    }

    private static Holder<Potion> register(String id) {
        return BuiltInRegistries.POTION.wrapAsHolder(Registry.register(BuiltInRegistries.POTION, id, new Potion()));
    }
}
