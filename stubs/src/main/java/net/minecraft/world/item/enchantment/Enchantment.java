// Stand-in for Minecraft: an enchantment, an entry of the enchantment registry.
package net.minecraft.world.item.enchantment;

/**
 * Holds nothing, unlike Minecraft's enchantment record.
 */
public class Enchantment {
}
