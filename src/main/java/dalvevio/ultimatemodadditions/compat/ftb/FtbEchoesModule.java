package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftblibrary.integration.currency.CurrencyHelper;
import dev.ftb.mods.ftblibrary.integration.stages.StageHelper;

import java.util.Optional;

import dalvevio.ultimatemodadditions.compat.CompatModule;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * FTB Echoes integration, each piece gated by a config option:
 * <ul>
 *   <li>{@link MangoCurrencyProvider} — registered as FTB Library's active currency. Gated by
 *       {@code shopEchoesCurrency}.</li>
 *   <li>{@link OpenStageProvider} wrapping the current stage provider so the {@code uma_echoes_open}
 *       stage is always held, and the {@link EchoPack} data pack. Both gated by {@code echoesPack}.</li>
 * </ul>
 */
public class FtbEchoesModule implements CompatModule {

    /** Id the data pack registers under. */
    private static final String PACK_ID = "ultimatemodadditions_echoes";

    @Override
    public void onConstruct(IEventBus modEventBus) {
        // Queued to run after all mods have loaded, so the stage provider being wrapped is
        // whichever one is active at that point.
        modEventBus.addListener(FMLLoadCompleteEvent.class, e -> e.enqueueWork(FtbEchoesModule::register));
        modEventBus.addListener(AddPackFindersEvent.class, FtbEchoesModule::addPack);
    }

    private static void register() {
        if (UMAConfig.COMMON.shopEchoesCurrency.get()) {
            CurrencyHelper.getInstance().setActiveImpl(new MangoCurrencyProvider());
        }
        if (UMAConfig.COMMON.echoesPack.get()) {
            StageHelper stages = StageHelper.getInstance();
            // Queries for every other stage still go to the provider that was active before.
            stages.setProviderImpl(new OpenStageProvider(stages.getProvider()));
        }
    }

    /** Adds the built-in, always-enabled echoes data pack when {@code echoesPack} is on. */
    private static void addPack(AddPackFindersEvent event) {
        // The config is checked each time packs are discovered, so turning echoesPack off leaves
        // the pack out from then on.
        if (event.getPackType() != PackType.SERVER_DATA || !UMAConfig.COMMON.echoesPack.get()) {
            return;
        }
        PackLocationInfo info = new PackLocationInfo(PACK_ID, Component.literal("Ultimate Mod Additions echoes"),
                PackSource.BUILT_IN, Optional.empty());
        // The primary and full opens each get a fresh EchoPack, and so each gets its own cached
        // files.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo i) {
                return new EchoPack(i);
            }

            @Override
            public PackResources openFull(PackLocationInfo i, Pack.Metadata meta) {
                return new EchoPack(i);
            }
        };
        // Required, placed at the top and not fixed in position. A null result means the metadata
        // could not be read, and then no pack is added.
        Pack pack = Pack.readMetaAndCreate(info, supplier, PackType.SERVER_DATA,
                new PackSelectionConfig(true, Pack.Position.TOP, false));
        if (pack != null) {
            event.addRepositorySource(consumer -> consumer.accept(pack));
        }
    }
}
