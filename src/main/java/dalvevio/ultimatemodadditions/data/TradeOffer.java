/*
 * Declares an exchange-stand trade and the codec that reads it from a trades file. Only result and
 * category must be given; every other field has a default.
 */
package dalvevio.ultimatemodadditions.data;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * An exchange-stand trade from {@code data/<namespace>/uma/trades/<file>.json}: the items it costs, its price in
 * mangos, what it gives and the shop category a plain-priced trade is listed under.
 */
public record TradeOffer(boolean enabled, List<JobDefinition.RewardItem> cost, int price,
                         JobDefinition.RewardItem result, String category) {

    /**
     * Missing fields default to enabled, no cost items and price 0. A missing result or category
     * fails the whole trade, which UMAData.read logs and leaves out.
     */
    public static final Codec<TradeOffer> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("enabled", true).forGetter(TradeOffer::enabled),
            JobDefinition.RewardItem.CODEC.listOf().optionalFieldOf("cost", List.of()).forGetter(TradeOffer::cost),
            Codec.INT.optionalFieldOf("price", 0).forGetter(TradeOffer::price),
            JobDefinition.RewardItem.CODEC.fieldOf("result").forGetter(TradeOffer::result),
            Codec.STRING.fieldOf("category").forGetter(TradeOffer::category)).apply(i, TradeOffer::new));
}
