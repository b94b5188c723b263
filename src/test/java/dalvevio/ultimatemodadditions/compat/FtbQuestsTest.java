/*
 * Drives the money quest reward that the mod registers with FTB Quests under its own id through a
 * reward's whole life: editing it through its config group, saving it to NBT, reading it back,
 * sending it over a network buffer, and claiming it for a player. A claim pays in hundredths of a
 * mango, so 250 mangos become 25_000, either as carried cash or into the bank account depending on
 * to_account.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftbquests.net.NotifyRewardMessage;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import java.math.BigInteger;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.TestServer;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

class FtbQuestsTest {
    @TempDir
    Path dir;

    @Test
    void moneyRewardIsEditedSavedSentAndPaysAsCashOrToTheAccount() {
        try (TestServer test = TestServer.start(dir)) {
            // No welcome money on the account.
            test.console("uma event welcome status false");
            ServerPlayer player = test.join("Alex", 0);
            RewardType type = RewardTypes.TYPES.get(UMA.id("money"));
            Quest quest = new Quest(1);
            Reward edited = type.createReward(7, quest);
            ConfigGroup config = new ConfigGroup();
            edited.fillConfigGroup(config);
            // The amount editor refuses zero and accepts 250; to_account is then set to false so
            // the claim pays in cash.
            assertFalse(config.<Long>get("amount").edit(0L));
            assertTrue(config.<Long>get("amount").edit(250L));
            assertTrue(config.<Boolean>get("to_account").edit(false));

            // Saved in the quest file, read back, then sent to a client.
            CompoundTag nbt = new CompoundTag();
            // Every copy is created with the same id 7, so only the saved and sent data can carry
            // the edited values to the fresh instances.
            edited.writeData(nbt, RegistryAccess.BUILTIN);
            Reward saved = type.createReward(7, quest);
            saved.readData(nbt, RegistryAccess.BUILTIN);
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN);
            saved.writeNetData(buffer);
            Reward client = type.createReward(7, quest);
            // The written bytes are copied into a new buffer before reading, so the client copy
            // sees only what writeNetData produced.
            client.readNetData((RegistryFriendlyByteBuf) new RegistryFriendlyByteBuf(RegistryAccess.BUILTIN).readFrom(buffer.toBytes()));
            assertEquals("+250", client.getButtonText());
            assertEquals("Money: +250 Mangos", client.getAltTitle().getString());

            // Claiming with true pays 250 mangos as 25_000 hundredths of cash and sends one
            // NotifyRewardMessage carrying the reward's title text.
            assertTrue(saved.claim(player, true));
            assertEquals(BigInteger.valueOf(25_000), Money.totalBig(player));
            NotifyRewardMessage note = (NotifyRewardMessage) NetworkManager.sent(player).get(0);
            assertEquals("Money: +250 Mangos", note.text().getString());

            // Without saved keys: 100 mangos into the account, and no notice when not asked for.
            Reward plain = type.createReward(8, quest);
            // Reading an empty tag leaves the defaults: 100 mangos paid into the account, seen as
            // a balance of 10_000, and the sent list stays at the one earlier message because this
            // claim passed false.
            plain.readData(new CompoundTag(), RegistryAccess.BUILTIN);
            assertTrue(plain.claim(player, false));
            assertEquals(BigInteger.valueOf(10_000), BankService.balance(test.server, player.getUUID()));
            assertEquals(1, NetworkManager.sent(player).size());
        }
    }
}
