// Stand-in for Minecraft: the dedicated server the host runs, with its commands, players, ticks and world folder.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path serverDirectory;
    private final Path worldDirectory;
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Consumer<String> output;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private final net.minecraft.server.ReloadableServerResources resources = new net.minecraft.server.ReloadableServerResources();
    private boolean running = true;

    public MinecraftServer(Path serverDirectory, Consumer<String> output) {
        this.serverDirectory = serverDirectory;
        this.worldDirectory = serverDirectory.resolve("world");
        this.output = output;
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            String folder = key == Level.OVERWORLD ? "data" : "DIM" + (key == Level.NETHER ? "-1" : "1") + "/data";
            levels.put(key, new ServerLevel(this, key, new DimensionDataStorage(worldDirectory.resolve(folder), registryAccess())));
        }
    }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public RecipeManager getRecipeManager() { return resources.getRecipeManager(); }
    public WorldData getWorldData() { return () -> FeatureFlagSet.DEFAULT; }

    private final List<Path> modData = new ArrayList<>();

    /** The folders of the mods' own data, set by the host; the world's {@code datapacks/} folders load after them. */
    public List<Path> modData() { return modData; }

    private final List<Pack> addedPacks = new ArrayList<>();

    /** The packs mods add on AddPackFindersEvent, found by the host; they load after the folders. */
    public List<Pack> addedPacks() { return addedPacks; }

    /** Loads the data: the tags, the recipes, then the listeners the mods add on AddReloadListenerEvent. */
    public void reloadResources() {
        List<Path> packs = new ArrayList<>(modData);
        try (Stream<Path> folders = Files.isDirectory(worldDirectory.resolve("datapacks"))
                ? Files.list(worldDirectory.resolve("datapacks")) : Stream.empty()) {
            folders.filter(Files::isDirectory).sorted().forEach(packs::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ResourceManager manager = new MultiPackResourceManager(packs, addedPacks.stream().map(Pack::open).toList());
        for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE))
            TagLoader.loadAndBind((MappedRegistry<?>) registry, manager);
        resources.getRecipeManager().load(manager);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(resources, registryAccess()));
        event.getListeners().forEach(listener -> listener.reload(manager));
    }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public java.util.Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    /** Writes every level's dirty saved data to the world folder. */
    public boolean saveEverything(boolean silent, boolean flush, boolean force) {
        // Saves only each level's saved data and always returns true, while Minecraft also saves
        // players and chunks and reports whether that worked.
        levels.values().forEach(level -> level.getDataStorage().save());
        return true;
    }

    /** Where the host shows what the console and the players are sent. */
    public void print(String line) {
        output.accept(line);
    }

    public Path getServerDirectory() { return serverDirectory; }
    public Path getWorldPath() { return worldDirectory; }
    public Commands getCommands() { return commands; }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }
    public boolean isDedicatedServer() { return true; }
    public boolean isRunning() { return running; }
    /**
     * Only clears the running flag, while Minecraft's halt also stops the server thread and waits
     * for it when asked.
     */
    public void halt(boolean wait) { running = false; }

    public CommandSourceStack createCommandSourceStack() {
        CommandSource console = message -> print(message.getString());
        return new CommandSourceStack(console, Commands.LEVEL_OWNERS, "Server", this, null, false);
    }

    /** Runs the task on the server thread, at the next tick. */
    public void execute(Runnable task) {
        // Always queues, even on the server thread, while Minecraft runs the task at once when it
        // is called from that thread.
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** One server tick: the tick events around the queued tasks. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) break;
            task.run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
