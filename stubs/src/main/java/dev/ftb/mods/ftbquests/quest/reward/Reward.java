// Stand-in for FTB Quests: a quest reward, saved in the quest file, sent to clients, edited and claimed.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public abstract class Reward {
    public final long id;
    public final Quest quest;
    protected boolean disableRewardScreenBlur;

    public Reward(long id, Quest quest) {
        this.id = id;
        this.quest = quest;
    }

    public abstract RewardType getType();

    /**
     * This stub saves only the blur flag, while FTB Quests' Reward also saves its other shared
     * settings, such as its title and auto-claim mode.
     */
    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
        if (disableRewardScreenBlur) nbt.putBoolean("disable_reward_screen_blur", true);
    }

    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
        disableRewardScreenBlur = nbt.getBoolean("disable_reward_screen_blur");
    }

    public void writeNetData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(disableRewardScreenBlur);
    }

    public void readNetData(RegistryFriendlyByteBuf buffer) {
        disableRewardScreenBlur = buffer.readBoolean();
    }

    public void fillConfigGroup(ConfigGroup config) {
        config.addBool("disable_reward_screen_blur", disableRewardScreenBlur, v -> disableRewardScreenBlur = v, false);
    }

    /** Gives the reward; false if it could not be given. */
    public abstract boolean claim(ServerPlayer player, boolean notify);

    public abstract MutableComponent getAltTitle();

    public abstract String getButtonText();
}
