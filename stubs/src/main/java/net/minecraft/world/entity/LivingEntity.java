// Stand-in for Minecraft: an entity with health.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
