// Stand-in for Minecraft: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class SoundEvents {
    /**
     * Unlike Minecraft, this sound is not added to the sound registry.
     */
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");
    public static final SoundEvent VILLAGER_NO = Registry.register(BuiltInRegistries.SOUND_EVENT, "entity.villager.no", new SoundEvent("entity.villager.no"));

    private SoundEvents() {
    }
}
