/*
 * Removes stacks that a rule bans from picking up from the given players' inventories, ender
 * chests and held cursor stacks. When ground is true, it also discards matching item entities in
 * every level. It snapshots the rules once and tests each stack with purgeable. The Result counts
 * items rather than stacks.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Clears banned items out of inventories and off the ground.
 */
public final class BanPurge {
	/**
	 * items is the total count removed from players, players is how many lost anything, and
	 * dropped is the total count of the discarded ground stacks.
	 */
	public record Result(int items, int players, int dropped) {
	}

	private BanPurge() {
	}

	/**
	 * Only rules that include PICKUP count, and their dimensions are not checked.
	 */
	private static boolean purgeable(List<BanRule> rules, ItemStack stack) {
		if (stack.isEmpty())
			return false;
		for (BanRule rule : rules)
			if (rule.actions().contains(BanAction.PICKUP) && rule.target().matches(stack))
				return true;
		return false;
	}

	/**
	 * Clears the given players' inventories, ender chests and cursors, plus, when asked, every dropped stack on the
	 * ground.
	 */
	public static Result clear(MinecraftServer server, Collection<ServerPlayer> players, boolean ground) {
		List<BanRule> rules = new ArrayList<>(BanService.rules(server));
		int items = 0;
		int touched = 0;
		for (ServerPlayer player : players) {
			int before = items;
			Inventory inventory = player.getInventory();
			items += sweep(inventory, rules);
			items += sweep(player.getEnderChestInventory(), rules);
			ItemStack carried = player.containerMenu.getCarried();
			if (purgeable(rules, carried)) {
				items += carried.getCount();
				player.containerMenu.setCarried(ItemStack.EMPTY);
			}
			// Only players who lost items are counted and get their inventory menu state broadcast
			// again.
			if (items != before) {
				touched++;
				player.inventoryMenu.broadcastFullState();
			}
		}
		int dropped = 0;
		if (ground) {
			for (ServerLevel level : server.getAllLevels()) {
				// Matches are collected first and discarded afterwards, so the level's entity list
				// is not changed while it is being walked.
				List<Entity> found = new ArrayList<>();
				for (Entity entity : level.getAllEntities())
					if (entity instanceof ItemEntity item && purgeable(rules, item.getItem()))
						found.add(entity);
				for (Entity entity : found) {
					dropped += ((ItemEntity) entity).getItem().getCount();
					entity.discard();
				}
			}
		}
		return new Result(items, touched, dropped);
	}

	/**
	 * Returns item counts, not slots: two slots of 64 and one of 3 give 131.
	 */
	private static int sweep(Container container, List<BanRule> rules) {
		int removed = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (purgeable(rules, stack)) {
				removed += stack.getCount();
				container.setItem(slot, ItemStack.EMPTY);
			}
		}
		return removed;
	}
}
