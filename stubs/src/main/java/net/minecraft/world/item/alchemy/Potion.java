// Stand-in for Minecraft: a kind of potion, as named in the potion registry.
package net.minecraft.world.item.alchemy;

/**
 * Holds no effects, unlike the game's potions.
 */
public class Potion {
}
