package dalvevio.ultimatemodadditions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalvevio.ultimatemodadditions.ban.BanCommands;
import dalvevio.ultimatemodadditions.ban.ClientBans;
import dalvevio.ultimatemodadditions.command.ConfigCommands;
import dalvevio.ultimatemodadditions.command.UMAHelp;
import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.compat.ftb.FtbQuestsModule;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.CashItem;
import dalvevio.ultimatemodadditions.event.EventCommands;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Ultimate Mod Additions: item bans, server events, an economy with a shop and {@code /uma} admin commands.
 */
@Mod(UMA.MODID)
public final class UMA {
    public static final String MODID = "ultimatemodadditions";
    public static final Logger LOGGER = LoggerFactory.getLogger("UltimateModAdditions");
    /** The mod's items, added to the item registry when NeoForge fills it. */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    /** Constructed by NeoForge with the mod's event bus; registers everything the mod offers. */
    public UMA(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, UMAConfig.COMMON_SPEC);
        for (String name : CashItem.NAMES) {
            ITEMS.register(name, () -> new CashItem(CashItem.valueOf(name), new Item.Properties()));
        }
        ITEMS.register(modBus);
        // Each integration is constructed only with its mod, so its classes are never loaded without it.
        if (ModIds.loaded("ftbquests")) new FtbQuestsModule().onConstruct(modBus);
        modBus.addListener(UMA::registerPayloads);
        NeoForge.EVENT_BUS.addListener(UMA::registerCommands);
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(BankSyncPayload.TYPE, BankSyncPayload.STREAM_CODEC, ClientBank::handle);
        // The client's ban view is replaced on the client's thread, where the tooltips read it.
        registrar.playToClient(BanSyncPayload.TYPE, BanSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBans.accept(payload)));
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        // The root has no requires of its own: help is for everyone, and each subcommand keeps its own.
        event.getDispatcher().register(Commands.literal("uma")
                .then(UMAHelp.command())
                .then(ConfigCommands.command())
                .then(BanCommands.command())
                .then(EventCommands.command()));
    }
}
