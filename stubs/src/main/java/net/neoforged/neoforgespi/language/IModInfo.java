// Stand-in for NeoForge: what a mod's neoforge.mods.toml says about it.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getDisplayName();
}
