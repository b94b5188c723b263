// Stand-in for Minecraft: a player, with their inventory, ender chest and open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String profileName;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public int totalExperience;
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, String profileName, UUID id) {
        super(EntityType.PLAYER, level);
        this.profileName = profileName;
        this.uuid = id;
    }

    @Override
    public Component getName() { return Component.literal(profileName); }

    public String getGameProfileName() { return profileName; }

    public Inventory getInventory() { return inventory; }

    public PlayerEnderChestContainer getEnderChestInventory() { return enderChest; }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }

    /** Drops the stack at the player's feet as an item entity; null for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The item spawns at the feet with no throw motion, unlike Minecraft, which spawns it just
        // below the eyes and throws it forward.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public com.mojang.authlib.GameProfile getGameProfile() { return new com.mojang.authlib.GameProfile(getUUID(), profileName); }

    /** The hands and armour are slots of the inventory. */
    @Override
    public ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getMainHandItem();
            case OFFHAND -> getOffhandItem();
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        return drop(stack, includeThrowerName);
    }

    public abstract boolean hasPermissions(int level);

    /**
     * Always false in this stub, while in Minecraft a creative-mode player returns true.
     */
    public boolean isCreative() { return false; }

    /**
     * Only the total grows here, while Minecraft also updates the level and progress bar.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }
}
