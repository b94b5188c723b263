package dalvevio.ultimatemodadditions.data;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * A shop category: its name (a translation key or plain text), the item on its tab, its place among the tabs
 * and its offers in display order.
 */
public record ShopCategory(String name, Item icon, int order, List<ShopItem> items) {

    /** The form of a {@code data/<namespace>/uma/shop/<file>.json} file. */
    public static final Codec<ShopCategory> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(ShopCategory::name),
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("icon").forGetter(ShopCategory::icon),
            Codec.INT.optionalFieldOf("order", 0).forGetter(ShopCategory::order),
            ShopItem.CODEC.listOf().fieldOf("items").forGetter(ShopCategory::items)).apply(i, ShopCategory::new));
}
