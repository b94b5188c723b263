// Stand-in for Minecraft: a sound the game can play.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
