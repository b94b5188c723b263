/*
 * Runs the data generator through Host.main into a temporary folder and requires its output to
 * match the committed src/generated/resources tree exactly, in its file list and in each file's
 * contents, then spot-checks a few generated files by parsing them. The files helper lists every
 * regular file relative to its root in sorted order so two trees compare as lists, and json reads
 * one file from the mod's data folder as an object.
 */
package dalvevio.ultimatemodadditions.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;
import standin.Host;

class DataGenTest {
    @TempDir
    Path out;

    private static List<Path> files(Path root) throws Exception {
        // Files.walk keeps directories open until its stream is closed, which try-with-resources
        // does.
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(root::relativize).sorted().toList();
        }
    }

    private JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(out.resolve("data/ultimatemodadditions/" + file))).getAsJsonObject();
    }

    @Test
    void writesTheCommittedShopAndColiseumFiles() throws Exception {
        Host.main(new String[] {"data", out.toString()});
        Path committed = Path.of("src/generated/resources");
        // Sorting both lists makes the comparison independent of walk order; each content mismatch
        // reports the file's relative path as its message.
        assertEquals(files(committed), files(out));
        for (Path file : files(out)) assertEquals(Files.readString(committed.resolve(file)), Files.readString(out.resolve(file)), file.toString());

        // The rows land in their layout category; potions come from the potion registry.
        ShopCategory food = ShopCategory.CODEC.parse(JsonOps.INSTANCE, json("uma/shop/food.json")).getOrThrow();
        assertEquals(6, food.order());
        assertTrue(food.items().stream().anyMatch(item -> item.stack().is(Items.BREAD) && item.buy() == 40 && item.sell() == 3));
        ShopCategory potions = ShopCategory.CODEC.parse(JsonOps.INSTANCE, json("uma/shop/potions.json")).getOrThrow();
        // Among splash potions the one priced 400 must carry strong_swiftness, read from its
        // potion contents component.
        ShopItem strong = potions.items().stream().filter(item -> item.stack().is(Items.SPLASH_POTION) && item.buy() == 400).findFirst().orElseThrow();
        assertEquals("minecraft:strong_swiftness", strong.stack().get(DataComponents.POTION_CONTENTS).potion().orElseThrow().unwrapKey().orElseThrow().location().toString());

        // The coliseum dimension is 256 high, points to its own dimension type, and sets desert as
        // the biome in its generator settings.
        assertEquals(256, json("dimension_type/coliseum.json").get("height").getAsInt());
        JsonObject dimension = json("dimension/coliseum.json");
        assertEquals("ultimatemodadditions:coliseum", dimension.get("type").getAsString());
        assertEquals("minecraft:desert", dimension.getAsJsonObject("generator").getAsJsonObject("settings").get("biome").getAsString());
    }
}
