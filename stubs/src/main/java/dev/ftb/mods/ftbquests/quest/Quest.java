// Stand-in for FTB Quests: a quest, holder of rewards.
package dev.ftb.mods.ftbquests.quest;

public class Quest {
    public final long id;

    public Quest(long id) {
        this.id = id;
    }
}
