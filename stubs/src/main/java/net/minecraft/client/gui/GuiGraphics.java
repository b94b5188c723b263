// Stand-in for Minecraft (client): GUI drawing; textures, text and tooltips are recorded as lines, the rest dropped.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** What was drawn, in order: texture ids, text, and tooltip lines. */
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /**
     * Draws and records nothing, as do renderOutline and renderItem; Minecraft paints these on
     * screen.
     */
    public void fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public void renderOutline(int x, int y, int width, int height, int colour) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add(texture.toString());
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        drawn.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return drawString(font, text.getString(), x, y, colour, shadow);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        // The image argument is ignored.
        lines.forEach(line -> drawn.add(line.getString()));
    }
}
