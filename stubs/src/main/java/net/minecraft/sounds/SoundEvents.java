// Stand-in for Minecraft: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent("entity.player.levelup");

    private SoundEvents() {
    }
}
