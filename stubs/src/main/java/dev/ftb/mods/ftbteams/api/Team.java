// Stand-in for FTB Teams: a team and its members.
package dev.ftb.mods.ftbteams.api;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Team {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final Set<UUID> members = new LinkedHashSet<>();

    Team(String name) {
        this.name = name;
    }

    public UUID getId() { return id; }
    public Component getName() { return Component.literal(name); }
    public Set<UUID> getMembers() { return members; }
}
