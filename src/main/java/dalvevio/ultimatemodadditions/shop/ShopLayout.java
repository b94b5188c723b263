/*
 * Holds the shop's fixed category table and two helpers over it: def looks up a category's order
 * and icon by its string id, and id turns a category id into a resource location in the mod's own
 * namespace.
 */
package dalvevio.ultimatemodadditions.shop;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

/**
 * The shop's category layout: a pure id/order/icon table, coins first and
 * spawn eggs last.
 */
public final class ShopLayout {

    /** One shop category and the item id used as its icon. */
    public record Def(String id, int order, String icon) {}

    /** Every shop category, in display order. */
    public static final List<Def> ALL = List.of(
            new Def("coins",               0,  "ultimatemodadditions:100_mangos"),
            new Def("stone",               1,  "minecraft:stone_bricks"),
            new Def("wood",                2,  "minecraft:oak_planks"),
            new Def("natural",             3,  "minecraft:grass_block"),
            new Def("decorative_blocks",   4,  "minecraft:glass"),
            new Def("crops",               5,  "minecraft:wheat"),
            new Def("food",                6,  "minecraft:cooked_beef"),
            new Def("resources",           7,  "minecraft:diamond"),
            new Def("mob_drops",           8,  "minecraft:bone"),
            new Def("weapons",             9,  "minecraft:iron_sword"),
            new Def("armor",               10, "minecraft:iron_chestplate"),
            new Def("tools",               11, "minecraft:iron_pickaxe"),
            new Def("redstone",            12, "minecraft:redstone"),
            new Def("workstations",        13, "minecraft:crafting_table"),
            new Def("storage",             14, "minecraft:chest"),
            new Def("decoration",          15, "minecraft:painting"),
            new Def("dyes",                16, "minecraft:red_dye"),
            new Def("flowers",             17, "minecraft:poppy"),
            new Def("potions",             18, "minecraft:brewing_stand"),
            new Def("music",               19, "minecraft:jukebox"),
            new Def("misc",                20, "minecraft:name_tag"),
            new Def("spawn_eggs",          21, "minecraft:pig_spawn_egg"));

    /**
     * Built once from ALL when the class loads and holds no order, so it serves only for quick
     * membership checks; anything that needs display order must walk ALL instead.
     */
    public static final Set<String> IDS = ALL.stream()
            .map(Def::id).collect(Collectors.toSet());

    private ShopLayout() {}

    /**
     * Scans ALL front to back and returns the first Def whose id matches, or null for an unknown
     * id, so callers must handle null; for example, "mod_ftbquests" has a start price but no Def
     * here.
     */
    public static Def def(String id) {
        for (Def d : ALL) if (d.id().equals(id)) return d;
        return null;
    }

    /**
     * Any category id is put under the mod's namespace; an id with characters not allowed in a
     * resource path makes this throw.
     */
    public static ResourceLocation id(String id) {
        return ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", id);
    }
}
