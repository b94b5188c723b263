// Stand-in for Minecraft: the potion an item stack holds.
package net.minecraft.world.item.alchemy;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the potion; the game's also keeps a custom color and custom effects.
 */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final Codec<PotionContents> CODEC = BuiltInRegistries.POTION.byNameCodec().optionalFieldOf("potion")
            .codec().xmap(potion -> new PotionContents(potion.map(BuiltInRegistries.POTION::wrapAsHolder)),
                    contents -> contents.potion().map(Holder::value));

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.of(potion)));
        return stack;
    }
}
