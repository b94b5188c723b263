package dalvevio.ultimatemodadditions.compat;

import net.neoforged.bus.api.IEventBus;

/** An integration with another mod; {@code UMA} constructs it only when that mod is loaded. */
public interface CompatModule {
    /** Called while the mod is constructed, with its mod event bus. */
    void onConstruct(IEventBus modEventBus);
}
