/*
 * Registers the money quest reward with FTB Quests when UMA constructs this module.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dev.ftb.mods.ftbquests.quest.reward.RewardType;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.compat.CompatModule;

import net.neoforged.bus.api.IEventBus;

/** FTB Quests integration: the {@code ultimatemodadditions:money} reward ({@link MoneyReward}). */
public class FtbQuestsModule implements CompatModule {

    /** The money reward type, registered while the mod is constructed. */
    public static RewardType money;

    @Override
    public void onConstruct(IEventBus modEventBus) {
        // The field stays null unless FTB Quests is loaded, since UMA builds this module only
        // then.
        money = RewardTypes.register(UMA.id("money"), MoneyReward::new);
    }
}
