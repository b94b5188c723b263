// Stand-in for Minecraft: a particle that can be sent as it is.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
