// Stand-in for NeoForge: an entity swaps the items of its hands; cancelling keeps them where they are.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class LivingSwapItemsEvent extends EntityEvent {
    protected LivingSwapItemsEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Hands extends LivingSwapItemsEvent implements ICancellableEvent {
        private final ItemStack toMainHand;
        private final ItemStack toOffHand;

        public Hands(LivingEntity entity) {
            super(entity);
            this.toMainHand = entity.getOffhandItem();
            this.toOffHand = entity.getMainHandItem();
        }

        /**
         * Read-only here, unlike NeoForge, which also has setters so handlers can change what
         * lands in each hand.
         */
        public ItemStack getItemSwappedToMainHand() { return toMainHand; }
        public ItemStack getItemSwappedToOffHand() { return toOffHand; }
    }
}
