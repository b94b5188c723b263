// Stand-in for FML: posted on each mod bus once every mod is loaded; queued work runs after every listener.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLLoadCompleteEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        // Already complete before the task runs, unlike FML's returned future.
        return CompletableFuture.completedFuture(null);
    }

    /** Called by the host after the event went to every mod. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
