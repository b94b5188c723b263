package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import dalvevio.ultimatemodadditions.network.payload.BanSyncPayload;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server side of the client ban view: builds the client-facing list from the authoritative
 * {@link BanService} rules and pushes it to players.
 *
 * <p>Only rules on exact items that apply in every dimension and carry no gamemode condition
 * are sent. Dimension-scoped and gamemode-conditioned rules are enforced server-side only.
 */
public final class BanSync {
	private BanSync() {}

	/** Sends the current ban view to one player. */
	public static void send(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, payload(player.server));
	}

	/** Sends the current ban view to every connected player. */
	public static void sendAll(MinecraftServer server) {
		// Built once and shared by every player.
		BanSyncPayload payload = payload(server);
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			PacketDistributor.sendToPlayer(player, payload);
		}
	}

	private static BanSyncPayload payload(MinecraftServer server) {
		List<BanSyncPayload.Entry> entries = new ArrayList<>();
		// When bans are disabled, an empty list is sent, which clears the client's view.
		if (BanService.enabled()) {
			for (BanRule rule : BanService.rules(server)) {
				Set<Item> items = rule.target().exactItems();
				// Only exact-item rules that apply everywhere with no gamemode condition.
				// `disabled` is sent along with the actions.
				if (items == null || !rule.everywhere() || !rule.data().gamemodes().isEmpty()) {
					continue;
				}
				// Only the first message of a rule reaches the client.
				String message = rule.data().messages().isEmpty() ? "" : rule.data().messages().get(0);
				// A rule naming several items sends one entry per item.
				for (Item item : items) {
					entries.add(new BanSyncPayload.Entry(BuiltInRegistries.ITEM.getKey(item),
							BanAction.mask(rule.actions()), rule.disabled(), message));
				}
			}
		}
		return new BanSyncPayload(entries);
	}
}
