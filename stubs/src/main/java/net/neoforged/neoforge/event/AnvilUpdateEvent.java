// Stand-in for NeoForge: posted when the anvil's inputs or the typed name change; cancelling leaves no output.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final String name;
    private final Player player;

    /**
     * right and cost are dropped here, unlike NeoForge, which keeps them for getRight and getCost.
     */
    public AnvilUpdateEvent(ItemStack left, ItemStack right, String name, long cost, Player player) {
        this.left = left;
        this.name = name;
        this.player = player;
    }

    public ItemStack getLeft() { return left; }
    public String getName() { return name; }
    public Player getPlayer() { return player; }
}
