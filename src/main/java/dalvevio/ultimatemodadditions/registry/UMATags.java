/*
 * Holds item tag keys for code to test stacks against. A key is only an id, so a tag that no pack
 * fills matches nothing.
 */
package dalvevio.ultimatemodadditions.registry;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** The mod's tags, filled by data packs. */
public final class UMATags {
    /** Items the shop, trades and generated zones never sell: {@code #ultimatemodadditions:not_purchasable}. */
    public static final TagKey<Item> NOT_PURCHASABLE = TagKey.create(Registries.ITEM, UMA.id("not_purchasable"));

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private UMATags() {
    }
}
