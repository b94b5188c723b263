/*
 * Shows the jobs from the last JobsSyncPayload: a count of joined jobs against the maximum, then
 * one line per job, joined or not.
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** The player's jobs: how many they hold of how many they may, then each job's level and experience. */
public class JobsScreen extends PanelScreen {

    public JobsScreen() {
        super("jobs");
    }

    @Override
    protected List<Component> lines() {
        JobsSyncPayload jobs = ClientHooks.jobs();
        List<Component> lines = new ArrayList<>();
        // Only joined jobs count toward the held number; the list also carries jobs not taken up.
        long held = jobs.jobs().stream().filter(JobsSyncPayload.Job::joined).count();
        lines.add(Component.translatable("screen.ultimatemodadditions.jobs_held", held, jobs.maxJobs()));
        // With no jobs at all, the held line still shows, as 0 of the maximum, followed by the
        // none line.
        if (jobs.jobs().isEmpty()) lines.add(Component.translatable("screen.ultimatemodadditions.jobs_none"));
        // Experience values are rounded to whole numbers for display, so 12.5 shows as 13.
        for (JobsSyncPayload.Job job : jobs.jobs()) {
            // Joined jobs stand out; the others are shown greyed as jobs to take up.
            lines.add(Component.translatable("screen.ultimatemodadditions.jobs_entry", Component.translatable(job.name()),
                    job.level(), Math.round(job.xp()), Math.round(job.nextXp()))
                    .withStyle(job.joined() ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        }
        return lines;
    }
}
