/*
 * Base for the read-only panels: a subclass supplies lines() from the client's synced data, init
 * caches them, and render draws the centred title and then each cached line fitted to the screen
 * width. refresh rebuilds the widgets, which runs init again and so re-reads the data. Subclasses
 * that add widgets override init, call super first, and place the widgets from bottom().
 */
package dalvevio.ultimatemodadditions.client.screen;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * A screen of text lines read from the synced data in {@code ClientHooks}. The lines are built when the
 * screen is shown and again on {@link #refresh()}, with the widgets.
 */
abstract class PanelScreen extends Screen {
    private static final int LINE_HEIGHT = 12;
    /**
     * Empty until the first init, so render and bottom see no lines before then.
     */
    private List<Component> lines = List.of();

    PanelScreen(String key) {
        super(Component.translatable("screen.ultimatemodadditions." + key));
    }

    /** The lines to show, from the latest synced data. */
    protected abstract List<Component> lines();

    /** Where the lines end, for widgets placed below them. */
    protected int bottom() {
        // Lines start at y 40 with an 8-pixel gap after them; three lines give 40 + 36 + 8 = 84.
        return 40 + lines.size() * LINE_HEIGHT + 8;
    }

    @Override
    protected void init() {
        lines = lines();
    }

    /** Shows the latest synced data. */
    public void refresh() {
        // Rebuilding the widgets clears them and calls init again, which re-reads lines().
        rebuildWidgets();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind this screen in single player.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, (width - font.width(title)) / 2, 20, 0xFFFFFFFF, true);
        for (int i = 0; i < lines.size(); i++) {
            MoneyScreens.fitted(graphics, font, lines.get(i), 20, 40 + i * LINE_HEIGHT, width - 40, 0xFFE0E0E0);
        }
    }

    /** A period's name: "Daily", "Weekly" or "Monthly". */
    static Component period(DailyReward.Period period) {
        // Locale.ROOT keeps the lower-casing of the enum name independent of the player's locale,
        // so the key always matches.
        return Component.translatable("screen.ultimatemodadditions.daily_period."
                + period.name().toLowerCase(Locale.ROOT));
    }

    /** What a reward entry gives: its money, each item with its count and each command, comma separated. */
    static Component reward(DailyReward.Entry entry) {
        List<Component> parts = new ArrayList<>();
        // The entry's money is in whole mangos.
        if (entry.money() > 0) parts.add(Money.format(BigInteger.valueOf(Money.toCents(entry.money()))));
        for (JobDefinition.RewardItem item : entry.items()) {
            parts.add(Component.literal(item.count() + " × ").append(item.asStack().getHoverName()));
        }
        for (String command : entry.commands()) parts.add(Component.literal("/" + command));
        // An entry with no money, items or commands gives an empty component.
        MutableComponent text = Component.empty();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) text.append(", ");
            text.append(parts.get(i));
        }
        return text;
    }
}
