/*
 * Groups the daily-reward types shared by the data and network code: the claim period and the
 * contents of one reward entry.
 */
package dalvevio.ultimatemodadditions.data;

import java.util.List;

/** Daily rewards: how often one is claimed and what one entry hands out. */
public final class DailyReward {

    private DailyReward() {
    }

    /** How often a reward can be claimed. */
    public enum Period { DAILY, WEEKLY, MONTHLY }

    /** One reward entry: money in mangos, items and commands run for the player. */
    public record Entry(long money, List<JobDefinition.RewardItem> items, List<String> commands) {}
}
