// Stand-in for Minecraft: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class SoundEvents {
    public static final SoundEvent VILLAGER_NO = Registry.register(BuiltInRegistries.SOUND_EVENT, "entity.villager.no", new SoundEvent());

    private SoundEvents() {
    }
}
