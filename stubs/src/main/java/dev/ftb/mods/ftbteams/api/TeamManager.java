// Stand-in for FTB Teams: the teams of the server.
package dev.ftb.mods.ftbteams.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    private final List<Team> teams = new ArrayList<>();

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        // Empty until createParty; FTB Teams gives every player a team of their own.
        return teams.stream().filter(team -> team.getMembers().contains(player.getUUID())).findFirst();
    }

    /** A player makes a party team (as FTB Teams' party create), leaving the one they were in. */
    public Team createParty(ServerPlayer owner, String name) {
        teams.forEach(team -> team.getMembers().remove(owner.getUUID()));
        Team team = new Team(name);
        team.getMembers().add(owner.getUUID());
        teams.add(team);
        return team;
    }
}
