// Stand-in for Minecraft: extra tooltip content beside the text lines.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
