// Stand-in for FTB Quests: the reward types mods register.
package dev.ftb.mods.ftbquests.quest.reward;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RewardTypes {
    public static final Map<ResourceLocation, RewardType> TYPES = new LinkedHashMap<>();

    private RewardTypes() {
    }

    public static RewardType register(ResourceLocation id, RewardType.Provider provider) {
        RewardType type = new RewardType(id, provider);
        TYPES.put(id, type);
        return type;
    }
}
