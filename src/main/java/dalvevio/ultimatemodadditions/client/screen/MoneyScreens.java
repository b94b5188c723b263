/*
 * Holds a static drawing helper that scales and centres a component so it fits a given width.
 */
package dalvevio.ultimatemodadditions.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Drawing helpers the money screens share. */
public final class MoneyScreens {

    private MoneyScreens() {
    }

    /**
     * Draws the text centred in {@code maxWidth} from {@code x}, scaled down when it is wider and never enlarged,
     * so a long price still fits its cell.
     */
    public static void fitted(GuiGraphics graphics, Font font, Component text, int x, int y, int maxWidth, int colour) {
        // For example, a text 200 wide in a width of 100 is drawn at half scale starting at x; a
        // text 50 wide keeps scale 1 and is shifted 25 to the right.
        int width = font.width(text);
        // max(1, ...) avoids a division by zero on an empty text.
        float fit = Math.min(1f, (float) maxWidth / Math.max(1, width));
        // The push and pop keep the translate and scale from affecting later drawing.
        graphics.pose().pushPose();
        graphics.pose().translate(x + (maxWidth - width * fit) / 2f, y, 0);
        graphics.pose().scale(fit, fit, 1f);
        graphics.drawString(font, text, 0, 0, colour, false);
        graphics.pose().popPose();
    }
}
