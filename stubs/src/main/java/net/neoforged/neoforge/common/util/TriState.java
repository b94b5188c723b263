// Stand-in for NeoForge: yes, no, or leave it to the game.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, DEFAULT, FALSE
}
