// Stand-in for Minecraft: chat text in JSON, a plain string or a translation key.
package net.minecraft.network.chat;

import java.util.Map;

import com.mojang.serialization.Codec;

public final class ComponentSerialization {
    /**
     * Unlike Minecraft's codec, this keeps only the translation key or the read text, dropping
     * style, siblings and translation arguments.
     */
    public static final Codec<Component> CODEC = Codec.of(
            text -> text instanceof MutableComponent mutable && mutable.getKey() != null
                    ? Map.of("translate", mutable.getKey()) : text.getString(),
            data -> data instanceof Map<?, ?> map ? Component.translatable(Codec.cast(map.get("translate"), String.class))
                    : Component.literal(Codec.cast(data, String.class)));

    private ComponentSerialization() {
    }
}
