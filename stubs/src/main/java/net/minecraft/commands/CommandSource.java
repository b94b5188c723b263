// Stand-in for Minecraft: whoever receives a command's replies (the console or a player).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource NULL = message -> { };

    void sendSystemMessage(Component message);
}
