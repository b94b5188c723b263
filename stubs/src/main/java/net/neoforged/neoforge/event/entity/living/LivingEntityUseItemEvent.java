// Stand-in for NeoForge: an entity starts using an item (eating, drinking, drawing a bow...).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class LivingEntityUseItemEvent extends EntityEvent {
    private final ItemStack item;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public static class Start extends LivingEntityUseItemEvent implements net.neoforged.bus.api.ICancellableEvent {
        /**
         * duration is dropped here, unlike NeoForge, whose event exposes it through getDuration
         * and setDuration.
         */
        public Start(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item);
        }
    }
}
