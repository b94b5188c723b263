/*
 * Holds the latest server-sent payload for jobs, rent, daily rewards, daily config and the shop in
 * static fields that the getters expose. Each accept method stores the payload first, then opens
 * that feature's screen when its open flag is set. Otherwise it refreshes the screen only if that
 * screen is already showing, and else just keeps the data. Storing first means the getter already
 * returns the new payload when the screen is built or refreshed. The shop instead merges partial
 * updates into its previous catalog.
 */
package dalvevio.ultimatemodadditions.client;

import java.util.List;

import dalvevio.ultimatemodadditions.client.screen.DailyConfigScreen;
import dalvevio.ultimatemodadditions.client.screen.DailyScreen;
import dalvevio.ultimatemodadditions.client.screen.JobsScreen;
import dalvevio.ultimatemodadditions.client.screen.RentScreen;
import dalvevio.ultimatemodadditions.client.screen.ShopScreen;
import dalvevio.ultimatemodadditions.client.screen.StandScreen;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.client.Minecraft;

/** Almacén estático en cliente para los datos sincronizados desde el servidor. */
public final class ClientHooks {

    private ClientHooks() {
    }

    /**
     * jobs, daily and shop start as closed, empty placeholders, so their getters return non-null
     * before any sync. rent and dailyConfig stay null until their first payload arrives.
     */
    private static JobsSyncPayload jobs = new JobsSyncPayload(false, 0, List.of());
    private static RentSyncPayload rent;
    private static DailyConfigPayload dailyConfig;
    private static DailySyncPayload daily = new DailySyncPayload(false, 0, List.of());
    private static ShopSyncPayload shop = new ShopSyncPayload(false, false, false, false, false, false,
            "0", 0D, List.of());

    public static JobsSyncPayload jobs() {
        return jobs;
    }

    public static DailyConfigPayload dailyConfig() {
        return dailyConfig;
    }

    public static void acceptDailyConfig(DailyConfigPayload payload) {
        dailyConfig = payload;
        Minecraft mc = Minecraft.getInstance();
        // An open payload replaces whatever screen is showing. A non-open one refreshes
        // DailyConfigScreen only if it is current.
        if (payload.open()) mc.setScreen(new DailyConfigScreen());
        else if (mc.screen instanceof DailyConfigScreen screen) screen.refresh();
    }

    public static DailySyncPayload daily() {
        return daily;
    }

    public static void acceptDaily(DailySyncPayload payload) {
        daily = payload;
        Minecraft mc = Minecraft.getInstance();
        if (payload.open()) mc.setScreen(new DailyScreen());
        else if (mc.screen instanceof DailyScreen screen) screen.refresh();
    }

    public static ShopSyncPayload shop() {
        return shop;
    }

    public static void acceptShop(ShopSyncPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Al abrir o recargar usa el payload completo; si no, conserva las categorías
        // actuales y solo actualiza saldo, comisión y permisos.
        boolean replaceCatalogs = payload.open() || payload.reload();
        // shop is read before reassignment, so a partial update keeps the previous categories. The
        // four leading flags are set to false, while canAdd, canRemove, balance and commission
        // come from the new payload.
        shop = replaceCatalogs ? payload
                : new ShopSyncPayload(false, false, false, false,
                payload.canAdd(), payload.canRemove(),
                payload.balance(), payload.commission(), shop.categories());
        if (payload.open()) {
            // The stand flag picks StandScreen, built with the payload's tiendita value, instead
            // of ShopScreen.
            mc.setScreen(payload.stand()
                    ? new StandScreen(payload.tiendita())
                    : new ShopScreen());
        } else if (mc.screen instanceof ShopScreen screen) {
            // The reload flag is passed so the screen knows whether the categories were replaced
            // or only balance, commission and permissions changed.
            screen.refresh(payload.reload());
        } else if (mc.screen instanceof StandScreen screen) {
            screen.refresh(payload.reload());
        }
    }

    public static RentSyncPayload rent() {
        return rent;
    }

    public static void acceptJobs(JobsSyncPayload payload) {
        jobs = payload;
        Minecraft mc = Minecraft.getInstance();
        if (payload.open()) mc.setScreen(new JobsScreen());
        else if (mc.screen instanceof JobsScreen screen) screen.refresh();
    }

    public static void acceptRent(RentSyncPayload payload) {
        rent = payload;
        Minecraft mc = Minecraft.getInstance();
        // Same pattern as the other accepts: an open payload opens RentScreen, otherwise an
        // already visible RentScreen is refreshed.
        if (payload.open()) mc.setScreen(new RentScreen());
        else if (mc.screen instanceof RentScreen screen) screen.refresh();
    }
}
