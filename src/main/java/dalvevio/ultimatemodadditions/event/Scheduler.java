/*
 * Delays Runnables by a count of server ticks. after() records a due tick against a private
 * counter; onTick advances that counter after each server tick and runs whatever has come due;
 * onStopped drops pending tasks. The task list and the counter are touched only while the class
 * monitor is held.
 */
package dalvevio.ultimatemodadditions.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "ultimatemodadditions")
public final class Scheduler {
    private record Task(long due, Runnable action) {
    }

    private static final List<Task> TASKS = new ArrayList<>();
    private static long ticks;

    private Scheduler() {
    }

    public static synchronized void after(int delayTicks, Runnable action) {
        // The delay is clamped to at least 1. At ticks 100, a delay of 0 gives a due tick of 101,
        // so the task runs on the next onTick, after the counter has been incremented.
        TASKS.add(new Task(ticks + Math.max(1, delayTicks), action));
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        List<Runnable> due = new ArrayList<>();
        synchronized (Scheduler.class) {
            ticks++;
            Iterator<Task> iterator = TASKS.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next();
                if (task.due() <= ticks) {
                    due.add(task.action());
                    iterator.remove();
                }
            }
        }
        // Run outside the lock so tasks may schedule further tasks.
        for (Runnable action : due) {
            // A task that throws is logged, and the remaining due tasks in the batch still run.
            try {
                action.run();
            } catch (RuntimeException exception) {
                UMA.LOGGER.error("A scheduled task failed", exception);
            }
        }
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        synchronized (Scheduler.class) {
            // Only pending tasks are dropped; the tick counter keeps its value across a server
            // restart in the same JVM.
            TASKS.clear();
        }
    }
}
