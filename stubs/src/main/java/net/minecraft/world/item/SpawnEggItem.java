// Stand-in for Minecraft: a spawn egg and the mob it spawns.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    /**
     * Ignores the stack; the game reads a mob from its entity data.
     */
    public EntityType<?> getType(ItemStack stack) { return type; }
}
