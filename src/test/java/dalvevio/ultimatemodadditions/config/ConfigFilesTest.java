/*
 * Checks the config file readers and writers: Json5 and Yaml each parse their hand-written dialect
 * into Gson objects and read back exactly what they write, and JsonValues pulls typed values out
 * of those objects, falling back to a default whenever a key is missing or holds the wrong kind of
 * value. SAMPLE holds the awkward cases shared by both writers: a string with a quote, colon and
 * hash, an empty array, nested objects, and a list entry with a comma and an exclamation mark.
 */
package dalvevio.ultimatemodadditions.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFilesTest {
    @TempDir
    Path dir;

    private static final JsonObject SAMPLE = JsonParser.parseString("""
            {"enabled": true, "count": 5, "chance": 0.25, "name": "it's: #1", "empty": [],
             "nested": {"ids": ["minecraft:dirt", "*, !minecraft:the_end"], "rules": [{"cooldown": 30000}]}}
            """).getAsJsonObject();

    @Test
    void json5ReadsItsDialectAndWhatItWrites() throws Exception {
        Path file = dir.resolve("a.json5");
        // The input uses comments, unquoted and single-quoted keys, an escaped quote, a leading
        // plus, trailing commas and a hex number; the expected object shows +5 read as 5 and 0x10
        // as 16.
        Files.writeString(file, """
                // a comment
                {
                  enabled: true, /* inline */ count: +5,
                  'name': 'it\\'s: #1',
                  list: [1, 2,],
                  hex: 0x10,
                }
                """);
        JsonObject read = Json5.readObject(file);
        assertEquals(JsonParser.parseString("{enabled:true,count:5,name:\"it's: #1\",list:[1,2],hex:16}"), read);

        Path written = dir.resolve("sub/b.json5");
        // The target sits in a folder that does not exist yet, so write creates it; the header
        // comes first, directly before the opening brace.
        Json5.write(written, "// header\n", SAMPLE);
        assertTrue(Files.readString(written).startsWith("// header\n{"));
        assertEquals(SAMPLE, Json5.readObject(written));

        // Unparseable content and a missing file both give null rather than an exception.
        Files.writeString(file, "{broken: ");
        assertNull(Json5.readObject(file));
        assertNull(Json5.readObject(dir.resolve("missing.json5")));
    }

    @Test
    void yamlReadsItsDialectAndWhatItWrites() throws Exception {
        Path file = dir.resolve("bans.yml");
        Files.writeString(file, """
                # comment
                banned: ['minecraft:tnt', "minecraft:bedrock"]
                blacklist:
                  '*, !minecraft:the_end':
                    'minecraft:ender_pearl':
                      use: 'Only in the end'
                      'place, break':
                        message:
                          - line 1
                          - line 2
                        cooldown: 30000
                """);
        JsonObject read = Yaml.readObject(file);
        // Single- and double-quoted list items come back as plain strings, and quoted keys holding
        // commas or an exclamation mark are kept as whole keys.
        assertEquals(List.of("minecraft:tnt", "minecraft:bedrock"), JsonValues.strings(read, "banned"));
        JsonObject rule = JsonValues.object(JsonValues.object(JsonValues.object(read, "blacklist"), "*, !minecraft:the_end"), "minecraft:ender_pearl");
        assertEquals("Only in the end", JsonValues.string(rule, "use", ""));
        // The cooldown, four maps deep under the 'place, break' key, is read as the long 30000.
        assertEquals(30000L, JsonValues.number(JsonValues.object(rule, "place, break"), "cooldown", 0L));

        Path written = dir.resolve("sub/c.yml");
        Yaml.write(written, "# header\n", SAMPLE);
        assertTrue(Files.readString(written).startsWith("# header\n"));
        assertEquals(SAMPLE, Yaml.readObject(written));

        Files.writeString(file, "a: [unclosed");
        // A flow list left open makes the reader return null.
        assertNull(Yaml.readObject(file));
    }

    @Test
    void valuesFallBackToTheirDefaults() {
        // The values are of mixed kinds so each getter can be shown falling back: s is a string, b
        // is a string spelling true, and list mixes numbers, a string and an object.
        JsonObject object = JsonParser.parseString("{n: 5, d: 5.0, s: 'x', b: 'true', list: [1, 2.5, 'a', {}], r: [2, 4]}").getAsJsonObject();
        assertEquals(5, JsonValues.integer(object, "n", 0));
        // A non-number value or a null object gives the default; a number read as a string loses
        // its trailing .0, so 5.0 becomes "5".
        assertEquals(7, JsonValues.integer(object, "s", 7));
        assertEquals(3, JsonValues.integer(null, "n", 3));
        assertEquals("5", JsonValues.string(object, "d", ""));
        assertEquals("none", JsonValues.string(object, "missing", "none"));
        assertTrue(JsonValues.bool(object, "b", true));
        // strings keeps numbers and strings in text form and skips the object; on a non-array it
        // gives an empty list.
        assertEquals(List.of("1", "2.5", "a"), JsonValues.strings(object, "list"));
        assertEquals(List.of(), JsonValues.strings(object, "s"));
        // objects keeps only the object element of the list, and object on a number gives an empty
        // object rather than null.
        assertEquals(1, JsonValues.objects(object, "list").size());
        assertEquals(0, JsonValues.object(object, "n").size());
        // range takes a two-number array as is; the four mixed values of list are rejected, so the
        // defaults 1 and 9 come back.
        assertArrayEquals(new double[] {2, 4}, JsonValues.range(object, "r", 0, 0));
        assertArrayEquals(new double[] {1, 9}, JsonValues.range(object, "list", 1, 9));
    }
}
