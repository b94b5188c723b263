// Stand-in for Minecraft: a particle to show.
package net.minecraft.core.particles;

/**
 * Declares no getType method, unlike Minecraft's ParticleOptions.
 */
public interface ParticleOptions {
}
