// Stand-in for KubeJS: finds the plugins named in kubejs.plugins.txt and runs the server scripts of
// kubejs/server_scripts/*.js at each server start; a script line calls a binding: UMA.ban('craft', 'minecraft:tnt', 'No TNT')
package dev.latvian.mods.kubejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dev.latvian.mods.kubejs.plugin.ClassFilter;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod("kubejs")
public class KubeJS {
    private static final Logger LOGGER = LoggerFactory.getLogger("KubeJS");
    /**
     * Only a whole line of the form name.method(args), with an optional semicolon, is run; KubeJS
     * evaluates each script file as JavaScript with Rhino, so variables, multi-line code and other
     * statements are not understood here.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\);?");
    public static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();
    public static final ClassFilter CLASS_FILTER = new ClassFilter();

    public KubeJS() {
        try {
            for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line : reader.lines().map(String::strip).toList()) {
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        PLUGINS.add((KubeJSPlugin) Class.forName(line.split("\\s+")[0]).getConstructor().newInstance());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PLUGINS.forEach(plugin -> plugin.registerClasses(CLASS_FILTER));
        // Server scripts load with the server's data, before anything starts using it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerStartingEvent.class,
                event -> loadServerScripts(event.getServer().getServerDirectory().resolve("kubejs/server_scripts")));
    }

    /**
     * Runs only at server start here; KubeJS also reloads server scripts on /reload.
     */
    private static void loadServerScripts(Path folder) {
        BindingRegistry bindings = new BindingRegistry(ScriptType.SERVER);
        PLUGINS.forEach(plugin -> plugin.registerBindings(bindings));
        if (!Files.isDirectory(folder)) return;
        try (Stream<Path> files = Files.list(folder)) {
            for (Path script : files.filter(file -> file.toString().endsWith(".js")).sorted().toList()) {
                for (String line : Files.readAllLines(script)) run(script, line.strip(), bindings);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void run(Path script, String line, BindingRegistry bindings) {
        if (line.isEmpty() || line.startsWith("//")) return;
        try {
            Matcher call = CALL.matcher(line);
            if (!call.matches()) throw new IllegalArgumentException("not a call of a binding");
            Object target = bindings.get(call.group(1));
            if (target == null) throw new IllegalArgumentException(call.group(1) + " is not defined");
            // The arguments as Rhino hands them to Java: strings, doubles, booleans, maps and lists.
            List<?> args = (List<?>) java(JsonParser.parseReader(new StringReader("[" + call.group(3) + "]")));
            for (Method method : target.getClass().getMethods()) {
                // The first public method with that name and argument count is called with the
                // values unconverted; Rhino converts JavaScript values to the parameter types, so
                // a number given for an int parameter fails here and is only logged.
                if (method.getName().equals(call.group(2)) && method.getParameterCount() == args.size()) {
                    method.invoke(target, args.toArray());
                    return;
                }
            }
            throw new IllegalArgumentException("no method " + call.group(2) + " taking " + args.size() + " arguments");
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.error("Error in server script {}: {}", script.getFileName(), line, e);
        }
    }

    private static Object java(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), java(entry.getValue())));
            return map;
        }
        if (json.isJsonArray()) return json.getAsJsonArray().asList().stream().map(KubeJS::java).toList();
        if (json.isJsonNull()) return null;
        var primitive = json.getAsJsonPrimitive();
        return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? (Object) primitive.getAsDouble() : primitive.getAsString();
    }
}
