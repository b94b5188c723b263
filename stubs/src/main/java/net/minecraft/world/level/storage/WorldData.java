// Stand-in for Minecraft: the world's settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

public interface WorldData {
    FeatureFlagSet enabledFeatures();
}
