// Stand-in for Minecraft: a client screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    protected void init() {
    }

    public void onClose() {
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }
}
