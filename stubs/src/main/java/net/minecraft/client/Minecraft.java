// Stand-in for Minecraft: the in-process client, its local player, its font and its open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen next) {
        screen = next;
        // The GUI-scaled size of a 1920x1080 window at scale 3.
        if (next != null) next.init(this, 640, 360);
    }

    /** Runs the task on the client thread, which in process is the caller's. */
    public void execute(Runnable task) {
        // Always runs at once; Minecraft queues tasks sent from other threads.
        task.run();
    }
}
