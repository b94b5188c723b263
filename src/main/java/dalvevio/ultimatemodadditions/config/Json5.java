/*
 * Parses JSON5 text into Gson trees with a recursive descent parser and writes objects back as
 * pretty-printed JSON. readObject builds one parser over the whole file, whose cursor at is shared
 * by every private method: each starts at its token and leaves at just past what it consumed, and
 * peek skips whitespace and comments before looking. Every syntax problem is an
 * IllegalArgumentException naming the cursor position, which readObject logs and turns into null,
 * as it does for a top level that is not an object.
 */
package dalvevio.ultimatemodadditions.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dalvevio.ultimatemodadditions.UMA;

/**
 * JSON5 config files: comments, unquoted keys, single or double quotes and trailing commas are read; files are written
 * as plain JSON (which is JSON5) after their header.
 */
public final class Json5 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final String text;
    private int at;

    private Json5(String text) {
        this.text = text;
    }

    /** The file's top-level object, or null when it can't be read or parsed. */
    public static JsonObject readObject(Path path) {
        try {
            Json5 parser = new Json5(Files.readString(path));
            JsonElement value = parser.value();
            parser.skip();
            // After the value only whitespace and comments may remain; "{} x" fails here with
            // trailing text at character 3.
            if (parser.at < parser.text.length()) throw parser.error("trailing text");
            return value.isJsonObject() ? value.getAsJsonObject() : null;
        } catch (IOException | IllegalArgumentException e) {
            UMA.LOGGER.error("Could not read {}: {}", path, e.getMessage());
            return null;
        }
    }

    /** Writes the header, then the object; the folder is created when missing. */
    public static void write(Path path, String header, JsonObject object) {
        try {
            Files.createDirectories(path.getParent());
            // The header goes in exactly as given, directly before the object, so any line break
            // after it must be part of the header; failures are logged, never thrown.
            Files.writeString(path, header + GSON.toJson(object) + "\n");
        } catch (IOException e) {
            UMA.LOGGER.error("Could not write {}", path, e);
        }
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at character " + at);
    }

    /** Skips whitespace and comments. */
    private void skip() {
        while (at < text.length()) {
            char c = text.charAt(at);
            if (Character.isWhitespace(c)) {
                at++;
            } else if (text.startsWith("//", at)) {
                int end = text.indexOf('\n', at);
                at = end < 0 ? text.length() : end + 1;
            } else if (text.startsWith("/*", at)) {
                int end = text.indexOf("*/", at + 2);
                if (end < 0) throw error("unclosed comment");
                at = end + 2;
            } else {
                return;
            }
        }
    }

    private char peek() {
        skip();
        if (at >= text.length()) throw error("unexpected end");
        return text.charAt(at);
    }

    private JsonElement value() {
        char c = peek();
        if (c == '{') return object();
        if (c == '[') return array();
        if (c == '"' || c == '\'') return new JsonPrimitive(string());
        // Anything else is read as a bare word; a character no word may hold, such as '}', gives
        // an empty word that number rejects through Double.parseDouble.
        String word = word();
        switch (word) {
            case "true": return new JsonPrimitive(true);
            case "false": return new JsonPrimitive(false);
            case "null": return JsonNull.INSTANCE;
            default: return number(word);
        }
    }

    private JsonObject object() {
        JsonObject object = new JsonObject();
        at++;
        while (peek() != '}') {
            char c = peek();
            String key = c == '"' || c == '\'' ? string() : word();
            if (key.isEmpty()) throw error("expected a key");
            if (peek() != ':') throw error("expected ':'");
            at++;
            object.add(key, value());
            // A comma may be followed by '}', so {a: 1,} is accepted; a repeated key replaces the
            // earlier value, as JsonObject.add does.
            if (peek() == ',') at++;
            else if (peek() != '}') throw error("expected ',' or '}'");
        }
        at++;
        return object;
    }

    private JsonArray array() {
        JsonArray array = new JsonArray();
        at++;
        while (peek() != ']') {
            // An empty slot such as [1,,2] reaches value, reads an empty word and fails in number.
            array.add(value());
            if (peek() == ',') at++;
            else if (peek() != ']') throw error("expected ',' or ']'");
        }
        at++;
        return array;
    }

    /** An unquoted key or literal: letters, digits and {@code _ $ . + -}. */
    private String word() {
        int start = at;
        while (at < text.length()) {
            char c = text.charAt(at);
            // The set includes '.', '+' and '-', so a bare word like -1.5e+3 or 0x1F is read whole
            // before number decides what it is.
            if (!Character.isLetterOrDigit(c) && "_$.+-".indexOf(c) < 0) break;
            at++;
        }
        return text.substring(start, at);
    }

    private String string() {
        char quote = text.charAt(at++);
        StringBuilder out = new StringBuilder();
        while (at < text.length()) {
            char c = text.charAt(at++);
            if (c == quote) return out.toString();
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (at >= text.length()) break;
            char escaped = text.charAt(at++);
            switch (escaped) {
                case 'n' -> out.append('\n');
                case 't' -> out.append('\t');
                case 'r' -> out.append('\r');
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case '0' -> out.append('\0');
                case 'u' -> {
                    if (at + 4 > text.length()) throw error("bad escape");
                    // Exactly four hex digits; a non-hex one makes parseInt throw
                    // NumberFormatException, which readObject catches.
                    out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                    at += 4;
                }
                // A backslash before a newline joins the lines, adding nothing.
                case '\n' -> { }
                // Any other escaped character stands for itself, which covers \", \' and \\.
                default -> out.append(escaped);
            }
        }
        throw error("unclosed string");
    }

    private JsonPrimitive number(String word) {
        String digits = word.startsWith("+") ? word.substring(1) : word;
        try {
            if (digits.matches("-?0[xX][0-9a-fA-F]+")) {
                boolean negative = digits.startsWith("-");
                // "-0x1F" skips three characters to parse "1F" as 31 and returns -31; digits too
                // large for a long throw and become the unexpected error.
                long value = Long.parseLong(digits.substring(negative ? 3 : 2), 16);
                return new JsonPrimitive(negative ? -value : value);
            }
            if (digits.matches("-?\\d+")) return new JsonPrimitive(Long.parseLong(digits));
            if (digits.endsWith("Infinity")) return new JsonPrimitive(digits.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY);
            if (digits.equals("NaN")) return new JsonPrimitive(Double.NaN);
            // Remaining words, such as 1.5, .5 or 2e3, go to Double.parseDouble; whole decimals
            // stay longs above, so 64 is written back as 64.
            return new JsonPrimitive(Double.parseDouble(digits));
        } catch (NumberFormatException e) {
            throw error("unexpected '" + word + "'");
        }
    }
}
