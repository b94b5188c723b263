// Stand-in for NeoForge: what an entity wears or holds in a slot changed.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingEquipmentChangeEvent extends EntityEvent {
    private final EquipmentSlot slot;
    private final ItemStack to;

    /**
     * from is dropped in this stub; NeoForge returns it from getFrom.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
        super(entity);
        this.slot = slot;
        this.to = to;
    }

    public EquipmentSlot getSlot() { return slot; }
    public ItemStack getTo() { return to; }
}
