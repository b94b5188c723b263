// Stand-in for Minecraft: a player, with their profile name.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private final String profileName;

    protected Player(String profileName, UUID id) {
        this.profileName = profileName;
        this.uuid = id;
    }

    @Override
    public Component getName() { return Component.literal(profileName); }

    public String getGameProfileName() { return profileName; }

    public abstract boolean hasPermissions(int level);
}
