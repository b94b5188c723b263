// Stand-in for Brigadier (Mojang): one completion, the text that replaces the input from start.
package com.mojang.brigadier.suggestion;

/**
 * Only a start is kept, where Brigadier keeps a StringRange and an optional tooltip.
 */
public record Suggestion(int start, String text) {
    public String getText() { return text; }
}
