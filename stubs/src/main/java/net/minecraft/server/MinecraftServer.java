// Stand-in for Minecraft: the dedicated server the host runs, with its commands, players, ticks and world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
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

    private ReloadableServerResources resources = new ReloadableServerResources();

    public RecipeManager getRecipeManager() { return resources.getRecipeManager(); }
    public WorldData getWorldData() { return () -> FeatureFlagSet.DEFAULT; }

    /** Reloads the data packs in these folders: tags, recipes, then what the mods add on AddReloadListenerEvent. */
    public void reloadResources(java.util.List<Path> packs) {
        ResourceManager manager = new MultiPackResourceManager(packs);
        for (Registry<?> registry : java.util.List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE))
            TagLoader.loadAndBind((MappedRegistry<?>) registry, manager);
        ReloadableServerResources loaded = new ReloadableServerResources();
        loaded.getRecipeManager().load(manager);
        AddReloadListenerEvent event = new AddReloadListenerEvent(loaded, registryAccess());
        NeoForge.EVENT_BUS.post(event);
        resources = loaded;
        event.getListeners().forEach(listener -> listener.reload(manager));
    }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public java.util.Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    /** Writes every level's dirty saved data to the world folder. */
    public boolean saveEverything(boolean silent, boolean flush, boolean force) {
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
    public void halt(boolean wait) { running = false; }

    public CommandSourceStack createCommandSourceStack() {
        CommandSource console = message -> print(message.getString());
        return new CommandSourceStack(console, Commands.LEVEL_OWNERS, "Server", this, null, false);
    }

    /** Runs the task on the server thread, at the next tick. */
    public void execute(Runnable task) {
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
