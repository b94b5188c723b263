// Stand-in for NeoForge: events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class PlayerEvent extends EntityEvent {
    protected PlayerEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() { return (Player) super.getEntity(); }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }

    /** A player takes the result out of a crafting grid. */
    public static class ItemCraftedEvent extends PlayerEvent {
        private final net.minecraft.world.item.ItemStack crafting;

        /**
         * craftMatrix is dropped in this stub, unlike NeoForge, which returns it from
         * getInventory.
         */
        public ItemCraftedEvent(Player player, net.minecraft.world.item.ItemStack crafting, net.minecraft.world.Container craftMatrix) {
            super(player);
            this.crafting = crafting;
        }

        public net.minecraft.world.item.ItemStack getCrafting() { return crafting; }
    }

    /** A player takes the result out of a furnace. */
    public static class ItemSmeltedEvent extends PlayerEvent {
        private final net.minecraft.world.item.ItemStack smelting;

        public ItemSmeltedEvent(Player player, net.minecraft.world.item.ItemStack smelting) {
            super(player);
            this.smelting = smelting;
        }

        public net.minecraft.world.item.ItemStack getSmelting() { return smelting; }
    }
}
