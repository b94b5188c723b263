// Stand-in for FTB Quests: a registered kind of reward and how it is made.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.resources.ResourceLocation;

public record RewardType(ResourceLocation id, Provider provider) {
    public interface Provider {
        Reward create(long id, Quest quest);
    }

    /** A new reward of this type, as the quest editor or the quest file makes one. */
    public Reward createReward(long id, Quest quest) { return provider.create(id, quest); }
}
