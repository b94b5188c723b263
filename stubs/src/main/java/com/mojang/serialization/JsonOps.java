// Stand-in for DataFixerUpper: JSON as a serialized form, through Gson.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement create(Object data) {
        if (data instanceof String text) return new JsonPrimitive(text);
        if (data instanceof Number number) return new JsonPrimitive(number);
        if (data instanceof Boolean flag) return new JsonPrimitive(flag);
        if (data instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(element -> array.add(create(element)));
            return array;
        }
        if (data instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((key, value) -> object.add((String) key, create(value)));
            return object;
        }
        return JsonNull.INSTANCE;
    }

    @Override
    public Object read(JsonElement input) {
        if (input instanceof JsonArray array) {
            List<Object> list = new ArrayList<>();
            array.forEach(element -> list.add(read(element)));
            return list;
        }
        if (input instanceof JsonObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            object.entrySet().forEach(entry -> map.put(entry.getKey(), read(entry.getValue())));
            return map;
        }
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            return primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
        }
        return null;
    }
}
