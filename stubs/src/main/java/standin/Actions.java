// Stand-in host: console lines for what a player does with items, posted as the game's events.
package standin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

final class Actions {
    private Actions() {
    }

    /**
     * {@code give <name> <item> [count]}, {@code place <name>} (the held block, beside the player), {@code drop <name>}
     * (the held stack) and {@code craft <name> <recipe id>}. False when the line is none of these.
     */
    static boolean run(MinecraftServer server, String line) {
        String[] words = line.split(" ");
        if (words.length < 2 || !java.util.List.of("give", "place", "drop", "craft").contains(words[0])) return false;
        ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
        if (player == null) {
            System.out.println("No player named " + words[1]);
            return true;
        }
        String name = player.getGameProfileName();
        ItemStack held = player.getMainHandItem();
        switch (words[0]) {
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[2])), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                // Printed before the inventory takes it, which empties the stack.
                System.out.println("Gave " + stack + " to " + name);
                if (held.isEmpty()) player.setItemSlot(EquipmentSlot.MAINHAND, stack);
                else player.getInventory().add(stack);
            }
            case "place" -> {
                // Always one block toward +x from the player's feet, not the spot the player aims
                // at as in the game.
                BlockPos pos = player.blockPosition().offset(1, 0, 0);
                // An empty hand holds air, which is a block item.
                if (held.isEmpty() || !(held.getItem() instanceof BlockItem block)) System.out.println(name + " holds no block");
                else if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player.level(), pos, block.getBlock().defaultBlockState(), player)).isCanceled())
                    System.out.println(name + " could not place " + held.getItem());
                else {
                    player.level().setBlockAndUpdate(pos, block.getBlock().defaultBlockState());
                    System.out.println(name + " placed " + held.getItem() + " at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
                    // Shrinks even in creative mode, where the game keeps the stack.
                    held.shrink(1);
                }
            }
            case "drop" -> {
                if (held.isEmpty()) {
                    System.out.println(name + " holds nothing");
                    return true;
                }
                ItemStack thrown = held.copy();
                player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                ItemEntity entity = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), thrown);
                if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, player)).isCanceled()) System.out.println(name + " could not drop " + held);
                else {
                    player.level().addFreshEntity(entity);
                    System.out.println(name + " dropped " + thrown);
                }
            }
            default -> {
                Optional<RecipeHolder<?>> recipe = server.getRecipeManager().byKey(ResourceLocation.parse(words[2]));
                if (recipe.isEmpty()) {
                    System.out.println("No recipe " + words[2]);
                    return true;
                }
                // No ingredients are checked or used up, unlike crafting in the game.
                ItemStack result = recipe.get().value().getResultItem(server.registryAccess());
                // The event gets an empty nine-slot container, where the game passes the crafting
                // grid.
                NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, new SimpleContainer(9)));
                if (result.isEmpty()) System.out.println(name + " crafted nothing");
                else {
                    System.out.println(name + " crafted " + result);
                    player.getInventory().add(result);
                }
            }
        }
        return true;
    }
}
