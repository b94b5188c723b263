// Stand-in for Minecraft: the kinds of data the game upgrades between versions (unused by the stand-ins).
package net.minecraft.util.datafix;

public enum DataFixTypes { SAVED_DATA_COMMAND_STORAGE }
