// Stand-in for Minecraft: the spawning category of a kind of mob.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AXOLOTLS, MISC
}
