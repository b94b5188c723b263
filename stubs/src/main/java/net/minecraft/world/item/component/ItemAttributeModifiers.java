// Stand-in for Minecraft: the attribute bonuses an item gives while held or worn.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

/**
 * Entries hold just an amount, with no slot or operation as in the game.
 */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    /** One bonus: the attribute and the amount added to it. */
    public record Entry(Holder<Attribute> attribute, double amount) {
    }
}
