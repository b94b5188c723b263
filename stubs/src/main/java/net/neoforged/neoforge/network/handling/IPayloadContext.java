// Stand-in for NeoForge: who a payload came from, and the thread its work runs on.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server; the local player on the client. */
    Player player();

    /** Runs the work on the main thread of the receiving side. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
