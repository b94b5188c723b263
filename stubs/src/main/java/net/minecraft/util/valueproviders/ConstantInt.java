// Stand-in for Minecraft: an int provider that always gives the same value.
package net.minecraft.util.valueproviders;

public record ConstantInt(int value) implements IntProvider {
    public static ConstantInt of(int value) {
        return new ConstantInt(value);
    }

    @Override
    public Object encode() { return value; }
}
