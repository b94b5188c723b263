// Stand-in for Minecraft: a chest's screen, the chest's slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i, 0, 0));
        // Slots run 0 to 35 in order, while Minecraft puts the hotbar (0 to 8) last.
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i, 0, 0));
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, inventory, container, 3);
    }
}
