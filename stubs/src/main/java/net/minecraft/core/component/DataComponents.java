// Stand-in for Minecraft: the item data components the mod reads and writes.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /** Every component type by its id path, for parsing {@code id[components]} specs. */
    public static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = register("item_name");
    public static final DataComponentType<ItemLore> LORE = register("lore");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");
    public static final DataComponentType<FoodProperties> FOOD = register("food");

    static {
        CUSTOM_NAME.withCodec(ComponentSerialization.CODEC);
        ITEM_NAME.withCodec(ComponentSerialization.CODEC);
        LORE.withCodec(ComponentSerialization.CODEC.listOf().xmap(ItemLore::new, ItemLore::lines));
        DAMAGE.withCodec(Codec.INT);
        MAX_DAMAGE.withCodec(Codec.INT);
        MAX_STACK_SIZE.withCodec(Codec.INT);
        POTION_CONTENTS.withCodec(PotionContents.CODEC);
    }
    /**
     * Food, tool, attribute modifiers and both enchantment types get no codec in this stub, so
     * codec() is null for them as if never saved; in Minecraft each is saved with its own codec.
     */
    public static final DataComponentType<Tool> TOOL = register("tool");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        DataComponentType<T> type = new DataComponentType<>(name);
        BY_NAME.put(name, type);
        return type;
    }
}
