package dalvevio.ultimatemodadditions.ban;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Removes recipes whose result is banned in every dimension from the live recipe manager.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class BanRecipes {
	/**
	 * pending is checked only every 10 ticks, so several requests within that window cause a
	 * single recompute.
	 */
	private static final int POLL_TICKS = 10;
	/**
	 * The untampered recipes, and what each one makes, captured before anything is removed. Re-captured on every
	 * reload so a later strip can rebuild from them.
	 */
	private static List<RecipeHolder<?>> original;
	/**
	 * Parallel to original: results.get(i) is what original.get(i) makes.
	 */
	private static List<ItemStack> results;
	private static boolean stripped; // whether the live manager is currently diverged from original
	/**
	 * Set from other threads and polled on the server tick.
	 */
	private static volatile boolean pending;

	private BanRecipes() {
	}

	/**
	 * Keeps a private snapshot of the given manager's recipes and what each makes. A result that cannot be computed
	 * counts as empty.
	 */
	private static void capture(RecipeManager manager, RegistryAccess access) {
		// Copied so that replacing the manager's recipes later does not change the snapshot.
		List<RecipeHolder<?>> holders = new ArrayList<>(manager.getRecipes());
		List<ItemStack> outputs = new ArrayList<>(holders.size());
		for (RecipeHolder<?> holder : holders) {
			try {
				outputs.add(holder.value().getResultItem(access));
			} catch (RuntimeException r) {
				// A failing result becomes empty, and a recipe with an empty result is never
				// removed.
				outputs.add(ItemStack.EMPTY);
			}
		}
		original = holders;
		results = outputs;
		// A fresh snapshot equals the live manager, so nothing counts as stripped yet.
		stripped = false;
	}

	@SubscribeEvent
	public static void onReload(AddReloadListenerEvent event) {
		RecipeManager manager = event.getServerResources().getRecipeManager();
		RegistryAccess access = event.getRegistryAccess();
		event.addListener(new SimplePreparableReloadListener<Void>() {
			@Override
			protected Void prepare(ResourceManager resources, ProfilerFiller profiler) {
				return null;
			}

			@Override
			protected void apply(Void prepared, ResourceManager resources, ProfilerFiller profiler) {
				// Uses the same lock as the synchronized strip, so a capture and a strip never
				// interleave.
				synchronized (BanRecipes.class) {
					capture(manager, access);
				}
				MinecraftServer running = ServerLifecycleHooks.getCurrentServer();
				// When no server is running yet, onStarted does the strip instead.
				if (running != null)
					strip(running, manager);
			}
		});
	}

	@SubscribeEvent
	public static void onStarted(ServerStartedEvent event) {
		MinecraftServer server = event.getServer();
		synchronized (BanRecipes.class) {
			// Captures only when no reload has already done so.
			if (original == null)
				capture(server.getRecipeManager(), server.registryAccess());
		}
		strip(server, server.getRecipeManager());
		BanService.markApplied(server);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		if (!pending || server.getTickCount() % POLL_TICKS != 0)
			return;
		// Cleared before recomputing, so a request that arrives in the meantime is kept for the
		// next poll.
		pending = false;
		recompute(server);
	}

	/** Flags a recompute for the next poll. */
	public static void request() {
		pending = true;
	}

	/**
	 * Reapplies the removal against the untampered list, when something changes what is banned. @param server whose
	 * manager gets replaced
	 */
	public static void recompute(MinecraftServer server) {
		synchronized (BanRecipes.class) {
			if (original == null)
				capture(server.getRecipeManager(), server.registryAccess());
		}
		strip(server, server.getRecipeManager());
	}

	/**
	 * Replaces the live manager with the untampered list minus whatever makes a banned stack. @param manager the live
	 * manager to replace
	 */
	private synchronized static void strip(MinecraftServer server, RecipeManager manager) {
		// Only rules that cover every dimension and have no gamemode limits qualify. With bans
		// disabled or remove_recipes off, the list stays empty.
		List<BanRule> rules = new ArrayList<>();
		if (BanService.enabled() && JsonValues.bool(BanService.config(), "remove_recipes", true))
			for (BanRule rule : BanService.rules(server))
				if (rule.everywhere() && rule.data().gamemodes().isEmpty())
					rules.add(rule);
		// Nothing to remove and nothing removed before, so the manager already matches.
		if (rules.isEmpty() && !stripped)
			return;
		// Always rebuilt from original, so recipes of unbanned items come back. With no rules left
		// after an earlier strip, this restores the full list.
		List<RecipeHolder<?>> kept = new ArrayList<>(original.size());
		int removed = 0;
		for (int i = 0; i < original.size(); i++) {
			RecipeHolder<?> holder = original.get(i);
			ItemStack result = results.get(i);
			boolean banned = false;
			// A recipe with an empty result is always kept.
			if (!result.isEmpty() && !rules.isEmpty()) {
				// A rule removes a recipe only if it denies that recipe type's action. For
				// example, a rule denying only SMELT removes the item's furnace, blasting, smoking
				// and campfire recipes but keeps its crafting recipes.
				BanAction action = actionOf(holder.value().getType());
				for (BanRule rule : rules)
					if (rule.actions().contains(action) && rule.target().matches(result)) {
						banned = true;
						break;
					}
			}
			if (banned)
				removed++;
			else
				kept.add(holder);
		}
		manager.replaceRecipes(kept);
		stripped = removed > 0;
		if (removed > 0)
			UMA.LOGGER.info("Removed {} recipes of banned items", removed);
	}

	private static BanAction actionOf(RecipeType<?> type) {
		if (type == RecipeType.SMELTING || type == RecipeType.BLASTING || type == RecipeType.SMOKING || type == RecipeType.CAMPFIRE_COOKING)
			return BanAction.SMELT;
		if (type == RecipeType.SMITHING)
			return BanAction.SMITH;
		// Every other type, stonecutting included, counts as CRAFT.
		return BanAction.CRAFT;
	}
}
