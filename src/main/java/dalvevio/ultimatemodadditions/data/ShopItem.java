/*
 * Describes one shop row and decodes it from a category file. The stack keeps its own count and
 * components, and buyable and sellable read the prices, so a price of 0 or below switches that
 * side off.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/**
 * One shop offer: the stack sold, its buy and sell prices in mangos (0 when it can't be bought or sold), and
 * whether selling it pays the shop's commission.
 */
public record ShopItem(ItemStack stack, double buy, double sell, boolean taxed) {

    /** In a category file a missing price reads as 0 and a missing taxed flag as true. */
    public static final Codec<ShopItem> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemStack.CODEC.fieldOf("stack").forGetter(ShopItem::stack),
            Codec.DOUBLE.optionalFieldOf("buy", 0.0).forGetter(ShopItem::buy),
            Codec.DOUBLE.optionalFieldOf("sell", 0.0).forGetter(ShopItem::sell),
            Codec.BOOL.optionalFieldOf("taxed", true).forGetter(ShopItem::taxed)).apply(i, ShopItem::new));

    /** Whether the shop sells it: a positive buy price. */
    public boolean buyable() {
        // A negative buy price counts as not for sale, just like 0.
        return buy > 0;
    }

    /** Whether the shop buys it back: a positive sell price. */
    public boolean sellable() {
        // Likewise, a sell price of 0 or below means the shop won't buy the item back.
        return sell > 0;
    }
}
