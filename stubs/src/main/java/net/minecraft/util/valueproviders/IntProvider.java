// Stand-in for Minecraft: an int drawn from some distribution, as written in data files.
package net.minecraft.util.valueproviders;

public interface IntProvider {
    /** The provider as plain data for a codec. */
    Object encode();
}
