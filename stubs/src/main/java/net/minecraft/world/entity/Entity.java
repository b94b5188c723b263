// Stand-in for Minecraft: anything in a world, with its id and name.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Entity {
    protected UUID uuid = UUID.randomUUID();
    private Component customName;

    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }

    public Component getName() { return customName != null ? customName : Component.literal(getClass().getSimpleName()); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }

    public String getScoreboardName() { return getName().getString(); }

    public void sendSystemMessage(Component message) {
    }
}
