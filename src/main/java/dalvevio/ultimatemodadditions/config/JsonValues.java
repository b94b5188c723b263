/*
 * Reads typed values out of parsed config trees without throwing: each getter looks up the key,
 * checks the element's kind and falls back to the caller's default, while object and array reads
 * return fresh empty containers. Numbers go through the private number helper, and any primitive
 * becomes text through text, which the list reads share. It also builds the small arrays that
 * writers put back into configs.
 */
package dalvevio.ultimatemodadditions.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed reads of config objects. A missing key or a value of the wrong type gives the default; objects and lists are
 * never null, so callers can chain and iterate them.
 */
public final class JsonValues {
    private JsonValues() {
    }

    private static JsonPrimitive primitive(JsonObject object, String key) {
        // A null object counts as every key missing.
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }

    private static JsonPrimitive number(JsonObject object, String key) {
        JsonPrimitive value = primitive(object, key);
        return value != null && value.isNumber() ? value : null;
    }

    public static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonPrimitive value = primitive(object, key);
        return value != null && value.isBoolean() ? value.getAsBoolean() : fallback;
    }

    public static int integer(JsonObject object, String key, int fallback) {
        JsonPrimitive value = number(object, key);
        // Only numeric primitives count, so "5" in quotes gives the fallback; 2.7 gives 2, and
        // longs beyond the int range narrow as Number.intValue does.
        return value != null ? value.getAsInt() : fallback;
    }

    public static long number(JsonObject object, String key, long fallback) {
        JsonPrimitive value = number(object, key);
        return value != null ? value.getAsLong() : fallback;
    }

    public static double decimal(JsonObject object, String key, double fallback) {
        JsonPrimitive value = number(object, key);
        return value != null ? value.getAsDouble() : fallback;
    }

    public static String string(JsonObject object, String key, String fallback) {
        JsonPrimitive value = primitive(object, key);
        // Any primitive is accepted, so true gives "true" and 5 gives "5".
        return value != null ? text(value) : fallback;
    }

    /** A primitive as text; a whole number reads "5", not "5.0". */
    private static String text(JsonPrimitive value) {
        if (value.isNumber()) {
            double number = value.getAsDouble();
            // Whole numbers below 1e15 in size print without a fraction, 5.0 as "5" and -3.0 as
            // "-3"; NaN fails the rint test, and 2.5 or larger values keep getAsString, so a long
            // such as 10^16 keeps its exact digits.
            if (number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 1e15) {
                return Long.toString((long) number);
            }
        }
        return value.getAsString();
    }

    public static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        // The empty object is not put into the parent, so writing to it changes nothing in the
        // config.
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /** The primitives of an array as text; other elements are skipped. */
    public static List<String> strings(JsonObject object, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : array(object, key)) {
            if (element.isJsonPrimitive()) result.add(text(element.getAsJsonPrimitive()));
        }
        return result;
    }

    /** The objects of an array; other elements are skipped. */
    public static List<JsonObject> objects(JsonObject object, String key) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array(object, key)) {
            if (element.isJsonObject()) result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    public static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** A {@code [min, max]} pair. */
    public static JsonArray range(int min, int max) {
        JsonArray array = new JsonArray();
        array.add(min);
        array.add(max);
        return array;
    }

    /** A {@code [min, max]} pair read back; anything else gives the defaults. */
    public static double[] range(JsonObject object, String key, double min, double max) {
        JsonArray array = array(object, key);
        // Exactly two numeric elements are needed: [1, "2"], [3] or a missing key all give {min,
        // max}; the pair's order is not checked, so [9, 2] comes back as it is.
        if (array.size() == 2 && array.get(0).isJsonPrimitive() && array.get(0).getAsJsonPrimitive().isNumber()
                && array.get(1).isJsonPrimitive() && array.get(1).getAsJsonPrimitive().isNumber()) {
            return new double[] {array.get(0).getAsDouble(), array.get(1).getAsDouble()};
        }
        return new double[] {min, max};
    }
}
