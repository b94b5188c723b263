// Stand-in for Minecraft: an open container screen's server side, with the stack on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    public final net.minecraft.core.NonNullList<Slot> slots = net.minecraft.core.NonNullList.create();

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * Nothing is sent, unlike Minecraft, which sends changed slots to the client.
     */
    public void broadcastChanges() {
    }

    /** Sends every slot and the cursor to the client again. */
    public void broadcastFullState() {
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }
}
