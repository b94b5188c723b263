/*
 * Entry point of the mod: NeoForge builds it with the mod event bus, and the constructor registers
 * the common config, one cash item per name, the integrations whose mods are present, and three
 * listeners. Payload registration wires five server-to-client syncs to client-side handlers, and
 * routes one client-to-server shop action to ShopService on the server thread. Data generation
 * adds the shop and worldgen providers, and command registration on the game bus builds the single
 * /uma tree. The same ModIds checks gate the FTB pieces in the constructor, the payloads and the
 * commands, so each piece appears only with its mod.
 */
package dalvevio.ultimatemodadditions;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalvevio.ultimatemodadditions.ban.BanCommands;
import dalvevio.ultimatemodadditions.ban.ClientBans;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.command.ConfigCommands;
import dalvevio.ultimatemodadditions.command.UMAHelp;
import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.compat.ftb.EchoCommands;
import dalvevio.ultimatemodadditions.compat.ftb.FtbEchoesModule;
import dalvevio.ultimatemodadditions.compat.ftb.FtbQuestsModule;
import dalvevio.ultimatemodadditions.compat.ftb.RentNetwork;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.CashItem;
import dalvevio.ultimatemodadditions.datagen.providers.UMAShopProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMAWorldgen;
import dalvevio.ultimatemodadditions.event.EventCommands;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Ultimate Mod Additions: item bans, server events, an economy with a shop and {@code /uma} admin commands.
 */
@Mod(UMA.MODID)
public final class UMA {
    /**
     * The namespace for every id made by id(), for the item register and for the datagen filter
     * below.
     */
    public static final String MODID = "ultimatemodadditions";
    public static final Logger LOGGER = LoggerFactory.getLogger("UltimateModAdditions");
    /** The mod's items, added to the item registry when NeoForge fills it. */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    /** Constructed by NeoForge with the mod's event bus; registers everything the mod offers. */
    public UMA(IEventBus modBus, ModContainer container) {
        // Registered before anything else, so the COMMON values, such as those RentService reads,
        // have a spec to load into.
        container.registerConfig(ModConfig.Type.COMMON, UMAConfig.COMMON_SPEC);
        // The same string serves as the item's registry path and as the argument to
        // CashItem.valueOf.
        for (String name : CashItem.NAMES) {
            // The supplier is only stored here; the CashItem is built when the item registry is
            // filled.
            ITEMS.register(name, () -> new CashItem(CashItem.valueOf(name), new Item.Properties()));
        }
        // Hooks the register onto the mod bus; the entries added above are created when its
        // registry event fires.
        ITEMS.register(modBus);
        // Each integration is constructed only with its mod, so its classes are never loaded without it.
        if (ModIds.loaded("ftbechoes")) new FtbEchoesModule().onConstruct(modBus);
        if (ModIds.loaded("ftbquests")) new FtbQuestsModule().onConstruct(modBus);
        // Payload and datagen events are mod-bus events, while command registration is a game
        // event and so goes on NeoForge.EVENT_BUS.
        modBus.addListener(UMA::registerPayloads);
        modBus.addListener(UMA::gatherData);
        NeoForge.EVENT_BUS.addListener(UMA::registerCommands);
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads here share the network version "1", which client and server compare when
        // they connect.
        PayloadRegistrar registrar = event.registrar("1");
        // The bank sync goes straight to ClientBank.handle with its context, without the enqueue
        // or client check that the wrappers below add.
        registrar.playToClient(BankSyncPayload.TYPE, BankSyncPayload.STREAM_CODEC, ClientBank::handle);
        // The client's ban view is replaced on the client's thread, where the tooltips read it.
        registrar.playToClient(BanSyncPayload.TYPE, BanSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBans.accept(payload)));
        // Shop, jobs and daily syncs go through onClient, so each hook runs on the client thread
        // and only on a physical client.
        registrar.playToClient(ShopSyncPayload.TYPE, ShopSyncPayload.STREAM_CODEC,
                (payload, context) -> onClient(context, () -> ClientHooks.acceptShop(payload)));
        registrar.playToClient(JobsSyncPayload.TYPE, JobsSyncPayload.STREAM_CODEC,
                (payload, context) -> onClient(context, () -> ClientHooks.acceptJobs(payload)));
        registrar.playToClient(DailySyncPayload.TYPE, DailySyncPayload.STREAM_CODEC,
                (payload, context) -> onClient(context, () -> ClientHooks.acceptDaily(payload)));
        registrar.playToClient(DailyConfigPayload.TYPE, DailyConfigPayload.STREAM_CODEC,
                (payload, context) -> onClient(context, () -> ClientHooks.acceptDailyConfig(payload)));
        // A shop action runs on the server thread, for the player who sent it.
        registrar.playToServer(ShopActionPayload.TYPE, ShopActionPayload.STREAM_CODEC, (payload, context) ->
                context.enqueueWork(() -> ShopService.handle((ServerPlayer) context.player(), payload)));
        // Rent is for teams' claims, so its payloads exist only with FTB Teams.
        if (ModIds.loaded("ftbteams")) RentNetwork.register(event);
    }

    /**
     * Runs a client hook on the client's thread, and only on a client: the hook is a lambda, so a dedicated
     * server never loads ClientHooks and its screens.
     */
    private static void onClient(IPayloadContext context, Runnable hook) {
        // The check sits inside the queued task, so the hook lambda is only invoked when running
        // on a client.
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist.isClient()) hook.run();
        });
    }

    /**
     * Adds the mod's data providers when the data generator runs; both write server data, so both
     * follow includeServer.
     */
    private static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        // The registry lookup is a future, shared by both providers.
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        generator.addProvider(event.includeServer(), new UMAShopProvider(output, lookup));
        // Set.of(MODID) limits the generated worldgen entries to the mod's own namespace.
        generator.addProvider(event.includeServer(),
                new DatapackBuiltinEntriesProvider(output, lookup, UMAWorldgen.BUILDER, Set.of(MODID)));
    }

    /**
     * Builds the /uma tree and registers it once; every branch must be added before the final
     * register call.
     */
    private static void registerCommands(RegisterCommandsEvent event) {
        // The root has no requires of its own: help is for everyone, and each subcommand keeps its own.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("uma")
                .then(UMAHelp.command())
                .then(ConfigCommands.command())
                .then(BanCommands.command())
                .then(EventCommands.command())
                .then(Commands.literal("shop").executes(context -> {
                    // getPlayerOrException fails the command for a source that is not a player,
                    // such as the server console; the 1 is the success count.
                    ShopService.open(context.getSource().getPlayerOrException());
                    return 1;
                }));
        // Echo commands join the tree only with FTB Echoes, matching the module built in the
        // constructor.
        if (ModIds.loaded("ftbechoes")) root.then(EchoCommands.root());
        // Rent, like its payloads, exists only with FTB Teams.
        if (ModIds.loaded("ftbteams")) root.then(Commands.literal("rent").executes(context -> {
            RentNetwork.sync(context.getSource().getPlayerOrException(), true);
            return 1;
        }));
        // Registered last, after the optional branches, since the dispatcher builds the node tree
        // from the builder at this point.
        event.getDispatcher().register(root);
    }
}
