// Stand-in host for NeoForge and the Minecraft dedicated server: loads the mods as FML does and runs a console server.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.server.permission.PermissionAPI;

public final class Host {
    private static final List<ModContainer> MODS = new ArrayList<>();
    /** The folders the mods were loaded from, which also hold their own data. */
    private static final List<Path> ROOTS = new ArrayList<>();
    /** Every class of the mods, as scanned. */
    static final List<Class<?>> CLASSES = new ArrayList<>();
    /** Where the stand-ins are (a folder or jar): its mods.toml lists the stand-in mods. */
    private static final String STAND_INS = Host.class.getProtectionDomain().getCodeSource().getLocation().toString();
    private static boolean loaded;
    private static boolean loadCompleted;

    private Host() {
    }

    /**
     * Loads every mod on the class path once, as FML does: reads each {@code META-INF/neoforge.mods.toml}, constructs
     * the {@code @Mod} class with its mod bus, and registers the {@code @EventBusSubscriber} classes on their bus.
     */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // As FML, every mod is in the mod list before the first is constructed.
            Map<Path, List<ModContainer>> found = new LinkedHashMap<>();
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = root(url);
                Config toml;
                try (Reader reader = Files.newBufferedReader(root.resolve("META-INF/neoforge.mods.toml"))) {
                    toml = new TomlParser().parse(reader);
                }
                for (Config mod : toml.<List<Config>>get("mods")) {
                    String modId = mod.get("modId");
                    if (url.toString().contains(STAND_INS) && !standInMod(modId)) continue;
                    ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
                    container.setDisplayName(mod.get("displayName"));
                    ModList.get().add(container);
                    MODS.add(container);
                    found.computeIfAbsent(root, key -> new ArrayList<>()).add(container);
                }
            }
            ROOTS.addAll(found.keySet());
            for (Map.Entry<Path, List<ModContainer>> jar : found.entrySet()) {
                List<Class<?>> classes = scan(jar.getKey(), loader);
                CLASSES.addAll(classes);
                for (ModContainer container : jar.getValue()) construct(container, classes);
            }
            // The registries are filled before anything else, one RegisterEvent each.
            for (Registry<?> registry : List.<Registry<?>>of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE)) {
                // NeoForge fires RegisterEvent for every registry it holds, so a mod can register
                // into any of them; this host posts it only for blocks, items and entity types, in
                // that order, so a listener for any other registry is never called.
                postModBus(new RegisterEvent(registry));
            }
            postModBus(new RegisterPayloadHandlersEvent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host option {@code -Dstandin.mods}: which stand-in mods of stubs/ (FTB Library, FTB Quests, FTB Teams,
     * FTB Chunks, FTB Echoes, KubeJS, Architectury) are loaded, as a comma list of mod ids or {@code all}. By default
     * none is, as on a server without them.
     */
    private static boolean standInMod(String modId) {
        List<String> chosen = List.of(System.getProperty("standin.mods", "").split(","));
        return chosen.contains("all") || chosen.contains(modId);
    }

    /** The folder or jar holding a {@code META-INF/neoforge.mods.toml}. */
    private static Path root(URL url) throws IOException, URISyntaxException {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // Opened by an earlier look.
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    private static void construct(ModContainer container, List<Class<?>> classes) {
        String modId = container.getModId();
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // FML also checks the subscriber's dist list and skips classes whose dists leave out
            // the running side; here that list is ignored.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                // The host is the dedicated server and the in-process client at once, so both sides subscribe.
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) construct(type, container);
        }
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                name = name.substring(0, name.length() - ".class".length());
                if (name.endsWith("module-info")) continue;
                try {
                    // FML reads the annotations straight from the class bytes without loading the
                    // class; here every class is loaded, though not initialized, so a class that
                    // fails to load is dropped from the scan.
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class that can't load is skipped, as FML's scan only reads its annotations.
                }
            }
        }
        return classes;
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Object[] args = new Object[constructor.getParameterCount()];
                Class<?>[] params = constructor.getParameterTypes();
                for (int i = 0; i < params.length; i++) {
                    // The first public constructor is the one used, and Dist is always
                    // DEDICATED_SERVER, where FML passes the side that is really running; a
                    // parameter of any other type gets null here, while FML refuses such a
                    // constructor.
                    if (params[i] == IEventBus.class) args[i] = container.getEventBus();
                    else if (params[i] == ModContainer.class) args[i] = container;
                    else if (params[i] == Dist.class) args[i] = Dist.DEDICATED_SERVER;
                }
                constructor.newInstance(args);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + type, e);
        }
    }

    /** Posts an event on every mod's bus. */
    public static <T extends Event> void postModBus(T event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
    }

    /**
     * Starts a dedicated server in {@code dir}: the configs are read from {@code dir/config}, the world is
     * {@code dir/world}; then the permission nodes, the commands and the start events. What the console and players
     * are sent goes to {@code output}.
     */
    public static MinecraftServer start(Path dir, Consumer<String> output) {
        load();
        FMLPaths.setGameDir(dir);
        // FML loads common configs when the mods load and server configs at server start from the
        // world's serverconfig folder; here every config of every mod is read from dir/config on
        // each start.
        MODS.forEach(mod -> mod.getConfigs().forEach(ModConfig::load));
        if (!loadCompleted) {
            // Load completes once per game; here, as the configs it may read are loaded with the first server.
            loadCompleted = true;
            FMLLoadCompleteEvent complete = new FMLLoadCompleteEvent();
            postModBus(complete);
            complete.runWork();
        }
        MinecraftServer server = new MinecraftServer(dir.toAbsolutePath(), output);
        server.modData().addAll(ROOTS);
        // The pack repository is built with each server, and the mods add their own packs to it.
        AddPackFindersEvent finders = new AddPackFindersEvent(PackType.SERVER_DATA);
        postModBus(finders);
        finders.sources().forEach(source -> source.loadPacks(server.addedPacks()::add));
        // The data packs load before the server runs, as the game's world loader does.
        server.reloadResources();
        ServerLifecycleHooks.setCurrentServer(server);
        PermissionAPI.initializePermissionAPI();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    /** Stops the server: the stop events, then the world is left as saved. */
    public static void stop(MinecraftServer server) {
        // Players are disconnected first, as the server's shutdown does.
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.getPlayerList().getPlayers().remove(player);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.saveEverything(true, true, true);
        server.halt(false);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** A player joins the server, with the given operator level (0 for none). */
    public static ServerPlayer join(MinecraftServer server, String name, int opLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, id);
        // At the world spawn, standing on the ground.
        player.moveTo(0.5, server.overworld().getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        if (opLevel > 0) server.getPlayerList().op(id, opLevel);
        server.getPlayerList().getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs a command line from the server console. */
    public static int console(MinecraftServer server, String line) {
        return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    /**
     * The console: {@code java standin.Host [dir]} runs the server in {@code dir} (default {@code run}); each line of
     * standard input runs as a console command, and {@code stop} saves and exits. Host lines stand for what players do
     * ({@code join}, {@code as}, {@code give}, {@code place}, {@code drop}, {@code craft}, {@code inv}, {@code send}) and
     * {@code entities} lists what is in the overworld; the README lists them.
     * {@code java standin.Host data <folder>} runs data generation into the folder instead.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("data")) {
            DataMode.run(Path.of(args.length > 1 ? args[1] : "src/generated/resources"));
            return;
        }
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // The console closed: stop as if told to.
            }
            lines.add("stop");
        }, "Server console handler");
        input.setDaemon(true);
        input.start();
        NetworkRegistry.watch(System.out::println);
        System.out.println("Done! For help, type \"uma help\"");
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null) {
                line = line.strip();
                if (line.equals("stop")) break;
                try {
                    if (!line.isEmpty()) hostLine(server, line);
                } catch (RuntimeException e) {
                    // A host line that can't be carried out is reported; the server goes on.
                    System.out.println(e.getMessage());
                }
            }
            // The real server aims at one tick every 50 ms; here one tick follows each poll, and
            // the poll returns early when a line is waiting, so a burst of typed lines runs one
            // tick per line, faster than real time.
            server.tickServer();
        }
        System.out.println("Stopping the server");
        stop(server);
    }

    private static void hostLine(MinecraftServer server, String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length > 1) {
            join(server, words[1], words.length > 2 ? Integer.parseInt(words[2].trim()) : 0);
            System.out.println(words[1] + " joined the game");
        } else if (words[0].equals("as") && words.length > 2) {
            ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
            if (player == null) System.out.println("No player named " + words[1]);
            else server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), words[2]);
        } else if (Actions.run(server, line)) {
            // A player's action with an item, done above.
        } else if (Console.run(server, line)) {
            // A player's inventory shown or a payload sent, done above.
        } else if (line.equals("entities")) {
            // What is in the overworld, as a player would look around: kind, name or stack, and block position.
            server.overworld().entities().forEach(entity -> System.out.println(entity.getType() + " "
                    + (entity instanceof ItemEntity item ? item.getItem() : entity.getName().getString())
                    + " at " + entity.getBlockX() + ", " + entity.getBlockY() + ", " + entity.getBlockZ()));
        } else {
            console(server, line);
        }
    }
}
