// Stand-in for Minecraft: the profiler; nothing is measured.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
