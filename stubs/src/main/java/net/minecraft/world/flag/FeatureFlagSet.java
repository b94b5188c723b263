// Stand-in for Minecraft: the experimental features a world has on (none here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet DEFAULT = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
