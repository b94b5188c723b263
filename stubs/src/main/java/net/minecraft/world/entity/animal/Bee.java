// Stand-in for Minecraft: a bee.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bee extends Mob {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    /** The stand-in world has no hives, so there is nothing to keep the bee out of. */
    public void setStayOutOfHiveCountdown(int ticks) {
    }
}
