// Stand-in for Minecraft: the status effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> LEVITATION = effect("levitation");
    public static final Holder<MobEffect> REGENERATION = effect("regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect("resistance");
    public static final Holder<MobEffect> ABSORPTION = effect("absorption");
    public static final Holder<MobEffect> WITHER = effect("wither");

    private MobEffects() {
    }

    /**
     * Unlike the game's effects, these holders have no registry key.
     */
    private static Holder<MobEffect> effect(String name) {
        return Holder.direct(new MobEffect(name));
    }
}
