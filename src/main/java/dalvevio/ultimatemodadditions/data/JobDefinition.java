/*
 * Holds the item-reward record shared by trades and daily rewards, with its JSON codec and a way
 * to turn it into a stack.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Job data; here only the item rewards it shares with trades and daily rewards. */
public final class JobDefinition {

    private JobDefinition() {
    }

    /** A count of an item; a missing count reads as 1. */
    public record RewardItem(Item item, int count) {
        /**
         * Items are named by registry id, and an unknown id makes the record fail to decode. The
         * count is taken as written, with no bound applied by this codec.
         */
        public static final Codec<RewardItem> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(RewardItem::item),
                Codec.INT.optionalFieldOf("count", 1).forGetter(RewardItem::count)).apply(i, RewardItem::new));

        /** A new stack of the item with the count. */
        public ItemStack asStack() {
            // Each call makes a new stack, so callers may change it without touching the record.
            return new ItemStack(item, count);
        }
    }
}
