// Stand-in for Minecraft: the player's own inventory screen, always open underneath.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {
        // There are no slots, unlike Minecraft's crafting, armour and inventory slots.
        super(0);
    }
}
