// Stand-in for Minecraft: the particles the mod shows.
package net.minecraft.core.particles;

/**
 * Only three particles, never registered, unlike Minecraft's registered set.
 */
public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");

    private ParticleTypes() {
    }
}
