// Stand-in for Minecraft: a particle with no options.
package net.minecraft.core.particles;

/**
 * Not a ParticleType here, unlike Minecraft's, which is both type and options.
 */
public record SimpleParticleType(String name) implements ParticleOptions {
}
