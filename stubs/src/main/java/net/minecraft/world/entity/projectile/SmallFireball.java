// Stand-in for Minecraft: a small fireball, with its owner and motion (its flight is not rebuilt).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Extends Entity directly here; in Minecraft the small fireball is a Fireball, a projectile
 * subclass.
 */
public class SmallFireball extends Entity {
    private LivingEntity owner;
    private Vec3 movement = new Vec3(0, 0, 0);

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) {
        this(EntityType.SMALL_FIREBALL, level);
        this.owner = owner;
        this.movement = movement;
        setPos(owner.getX(), owner.getY(), owner.getZ());
    }

    public Entity getOwner() { return owner; }
    public Vec3 getDeltaMovement() { return movement; }
}
