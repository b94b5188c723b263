// Stand-in for Minecraft: a component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    @Override
    public Object getContents() { return key != null ? key : text; }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style, unlike Minecraft, which merges the given style over the current
     * one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        this.style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        this.style = style.applyFormats(formats);
        return this;
    }

    public MutableComponent withColor(int rgb) {
        this.style = style.withColor(rgb);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(text, key, args);
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    private String own() {
        if (key == null) return text;
        String format = Language.getInstance().getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(format);
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(format, last, matcher.start());
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            // Any letter after % takes an argument here, while Minecraft accepts only %s and %%
            // and falls back to the raw text on other formats.
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            Object arg = index >= 0 && index < args.length ? args[index] : null;
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        return out.append(format.substring(last)).toString();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(own());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && java.util.Objects.equals(text, that.text)
                && java.util.Objects.equals(key, that.key) && Arrays.equals(args, that.args)
                && style.equals(that.style) && siblings.equals(that.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, key, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
