// Stand-in for Brigadier (Mojang): a message an error or suggestion carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
