/*
 * Sends the jobs-screen state to the client: an open flag, the most jobs a player may hold, and
 * one record per job. write puts each job's id, name, joined flag, level and both experience
 * values on the wire in that order. read rebuilds them from the same sequence, so the two must
 * change together.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: the player's jobs for the jobs screen, with how many jobs they may hold at once;
 * {@code open} asks the client to open the screen.
 */
public record JobsSyncPayload(boolean open, int maxJobs, List<Job> jobs) implements CustomPacketPayload {

    /** A job as the player stands in it: joined or not, its level, and the experience toward the next one. */
    public record Job(String id, String name, boolean joined, int level, double xp, double nextXp) {}

    public static final Type<JobsSyncPayload> TYPE = new Type<>(UMA.id("jobs_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, JobsSyncPayload> STREAM_CODEC =
            StreamCodec.of(JobsSyncPayload::write, JobsSyncPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, JobsSyncPayload p) {
        buf.writeBoolean(p.open);
        buf.writeVarInt(p.maxJobs);
        // The job count comes before the jobs so read knows how many records follow; an empty list
        // writes just the zero.
        buf.writeVarInt(p.jobs.size());
        for (Job job : p.jobs) {
            buf.writeUtf(job.id);
            buf.writeUtf(job.name);
            buf.writeBoolean(job.joined);
            buf.writeVarInt(job.level);
            // Experience values go as full doubles, which keeps fractional progress, while the
            // level uses a varint.
            buf.writeDouble(job.xp);
            buf.writeDouble(job.nextXp);
        }
    }

    private static JobsSyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        int maxJobs = buf.readVarInt();
        int n = buf.readVarInt();
        List<Job> jobs = new ArrayList<>(n);
        // Arguments are evaluated left to right, so the fields are read in write order.
        for (int i = 0; i < n; i++)
            jobs.add(new Job(buf.readUtf(), buf.readUtf(), buf.readBoolean(), buf.readVarInt(),
                    buf.readDouble(), buf.readDouble()));
        return new JobsSyncPayload(open, maxJobs, jobs);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
