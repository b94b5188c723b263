// Stand-in for Minecraft: a bee.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bee extends Mob {
    /** Ticks the bee keeps out of hives; the stand-in world has no hives. */
    private int stayOutOfHiveCountdown;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void setStayOutOfHiveCountdown(int ticks) {
        stayOutOfHiveCountdown = ticks;
    }
}
