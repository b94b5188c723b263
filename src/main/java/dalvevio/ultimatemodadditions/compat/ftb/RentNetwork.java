package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.payload.RentActionPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Rent networking: the server sends a {@link RentSyncPayload} with the team's rent state; the client
 * sends a {@link RentActionPayload} to pay the rent now, which is settled on the server.
 * Registered as {@code optional()}.
 */
public final class RentNetwork {

    private RentNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Optional, so connections without these payloads are still accepted.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToClient(RentSyncPayload.TYPE, RentSyncPayload.STREAM_CODEC, RentNetwork::handleSync);
        registrar.playToServer(RentActionPayload.TYPE, RentActionPayload.STREAM_CODEC, RentNetwork::handleAction);
    }

    /** Client: hand the received state to the client hooks on the main thread. */
    private static void handleSync(RentSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps ClientHooks from being reached on a dedicated server.
            if (FMLEnvironment.dist.isClient()) {
                ClientHooks.acceptRent(payload);
            }
        });
    }

    /** Server: run the immediate settlement, then re-push the fresh state to the same player. */
    private static void handleAction(RentActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Non-server senders, and requests while rent is off, get no settlement and no resync.
            if (!(context.player() instanceof ServerPlayer player)
                    || !UMAConfig.COMMON.rentEnabled.get()) {
                return;
            }
            MinecraftServer server = player.server;
            Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElse(null);
            if (team != null) {
                RentService.PayResult result = RentService.payNow(server, team, player);
                // Price is computed after payment, using the team's current claim count.
                BigInteger price = RentService.price(RentService.claimCount(team));
                switch (result) {
                    case PAID -> player.sendSystemMessage(Component.translatable(
                            "command.ultimatemodadditions.rent_paid", Money.format(price),
                            RentService.duration(RentService.paidUntil(team) - RentService.now(server)))
                            .withStyle(ChatFormatting.GREEN));
                    case AHEAD -> player.sendSystemMessage(Component.translatable(
                            "command.ultimatemodadditions.rent_ahead")
                            .withStyle(ChatFormatting.YELLOW));
                    case NO_CHUNKS -> player.sendSystemMessage(Component.translatable(
                            "command.ultimatemodadditions.rent_status_none")
                            .withStyle(ChatFormatting.YELLOW));
                    case NO_FUNDS -> player.sendSystemMessage(Component.translatable(
                            "command.ultimatemodadditions.money_no_funds")
                            .withStyle(ChatFormatting.RED));
                    // Any other result sends no message, but the balance and rent state are still
                    // resynced.
                    default -> {
                    }
                }
            }
            // The settlement may have moved money: fresh personal balance first, then the rent state.
            BankService.sendOwn(player);
            // Players without a team still get the no-team state.
            sync(player, false);
        });
    }

    /**
     * Sends the player's rent state; {@code openRequested} also asks the client to open the rent screen.
     */
    public static void sync(ServerPlayer player, boolean openRequested) {
        MinecraftServer server = player.server;
        Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElse(null);
        int periodDays = UMAConfig.COMMON.rentPeriodDays.get();
        long day = RentService.dayLength();
        RentSyncPayload payload;
        if (team == null) {
            // No team: nothing to rent.
            payload = new RentSyncPayload(openRequested, false, "", 0, "0", periodDays, 0L, -1L, day, false);
        } else {
            int count = RentService.claimCount(team);
            long now = RentService.now(server);
            long paidUntil = RentService.paidUntil(team);
            long overdueSince = RentService.overdueSince(team);
            // Fractional grace days are truncated. For example, with a day length of 24000, 1.5
            // days gives 36000.
            long grace = (long) (UMAConfig.COMMON.rentGraceDays.get() * day);
            // The value is 0 when never paid, and negative once the paid time has run out.
            long paidRemaining = paidUntil > 0 ? paidUntil - now : 0L;
            // Clamped to 0 once the grace period has fully passed, so only -1 means not overdue.
            long graceRemaining = overdueSince > 0 ? Math.max(0L, grace - (now - overdueSince)) : -1L;
            // Paying is offered only with claimed chunks and at most one period still prepaid.
            boolean canPayNow = count > 0 && paidRemaining <= RentService.period();
            payload = new RentSyncPayload(openRequested, true, team.getName().getString(), count,
                    RentService.price(count).toString(), periodDays, paidRemaining, graceRemaining, day, canPayNow);
        }
        PacketDistributor.sendToPlayer(player, payload);
    }
}
