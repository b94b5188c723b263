/*
 * FTB Quests reward that holds an amount of whole Mangos and a flag choosing account or cash, and
 * pays it through Payout when claimed. The fields are saved as NBT, sent over the network in a
 * fixed order, and edited through the config group. A claim converts the amount to cents, credits
 * the player, and builds the notification from the amount actually credited. Titles and button
 * text show the configured amount instead.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.net.NotifyRewardMessage;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * FTB Quests reward that pays money — either to the player's bank account or as cash (see
 * {@code to_account}). The amount is in whole Mangos and converted to cents on claim.
 */
public class MoneyReward extends Reward {

    /**
     * Used for new rewards, for NBT without an "amount" key, and as the default in the config
     * editor.
     */
    private static final long DEFAULT_AMOUNT = 100;

    private long amount = DEFAULT_AMOUNT;
    private boolean toAccount = true;

    public MoneyReward(long id, Quest quest) {
        super(id, quest);
    }

    @Override
    public RewardType getType() {
        return FtbQuestsModule.money;
    }

    @Override
    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.writeData(nbt, provider);
        nbt.putLong("amount", amount);
        nbt.putBoolean("to_account", toAccount);
    }

    @Override
    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.readData(nbt, provider);
        // A missing key falls back to 100 Mangos, not 0.
        amount = nbt.contains("amount") ? nbt.getLong("amount") : DEFAULT_AMOUNT;
        // A missing flag defaults to paying into the account.
        toAccount = !nbt.contains("to_account") || nbt.getBoolean("to_account");
    }

    @Override
    public void writeNetData(RegistryFriendlyByteBuf buffer) {
        super.writeNetData(buffer);
        // Must match readNetData exactly: a varlong amount first, then the boolean flag.
        buffer.writeVarLong(amount);
        buffer.writeBoolean(toAccount);
    }

    @Override
    public void readNetData(RegistryFriendlyByteBuf buffer) {
        super.readNetData(buffer);
        // Reads in the same order writeNetData writes; changing one side alone breaks the other.
        amount = buffer.readVarLong();
        toAccount = buffer.readBoolean();
    }

    @Override
    public void fillConfigGroup(ConfigGroup config) {
        super.fillConfigGroup(config);
        // The editor accepts values from 1 up to the given upper bound, so a zero or negative
        // payout can't be entered here.
        config.addLong("amount", amount, v -> amount = v, DEFAULT_AMOUNT, 1, 46116860184273879L)
                .setNameKey("ftbquests.reward.ultimatemodadditions.money");
        config.addBool("to_account", toAccount, v -> toAccount = v, true)
                .setNameKey("ftbquests.reward.ultimatemodadditions.money.to_account");
    }

    @Override
    public boolean claim(ServerPlayer player, boolean notify) {
        // Money.toCents turns the Mango count into the cents that Payout works with.
        BigInteger cents = BigInteger.valueOf(Money.toCents(amount));
        UMAConfig.PayTarget target = toAccount ? UMAConfig.PayTarget.ACCOUNT : UMAConfig.PayTarget.CASH;
        BigInteger credited = Payout.give(player, cents, target);
        // Zero credited means nothing was paid, so the method returns false and sends no
        // notification.
        if (credited.signum() == 0) {
            return false;
        }
        if (notify) {
            // Shows the credited cents, which can differ from the configured amount if Payout
            // credited less.
            Component title = Component.translatable("ftbquests.reward.ultimatemodadditions.money")
                    .append(": ").append(Component.empty().append("+")
                    .append(Money.format(credited)).withStyle(ChatFormatting.GREEN));
            NetworkManager.sendToPlayer(player, new NotifyRewardMessage(id, title,
                    Icon.getIcon("ultimatemodadditions:item/20_lucas"), disableRewardScreenBlur));
        }
        return true;
    }

    @Override
    public MutableComponent getAltTitle() {
        // Uses the configured amount through Wealth.centsOfMangos, so it shows the nominal reward,
        // not what a claim actually pays.
        return Component.translatable("ftbquests.reward.ultimatemodadditions.money").append(": ")
                .append(Component.empty().append("+")
                .append(Money.format(Wealth.centsOfMangos(BigInteger.valueOf(amount)))).withStyle(ChatFormatting.GREEN));
    }

    @Override
    public String getButtonText() {
        // Shows the raw Mango count with digit grouping only, without the currency formatting used
        // in the titles.
        return "+" + Money.group(BigInteger.valueOf(amount));
    }
}
