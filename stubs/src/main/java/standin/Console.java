// Stand-in host's console lines for what a player's game shows and sends: the inventory, payloads to the server.
package standin;

import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.util.Arrays;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

final class Console {
    private Console() {
    }

    /**
     * {@code inv <name>} prints the player's inventory by slot, and {@code send <name> <payload id> <fields...>} has the
     * player's game send a payload (one word per record field, {@code ""} for an empty text). False when the line is
     * none of these.
     */
    static boolean run(MinecraftServer server, String line) {
        String[] words = line.split(" ");
        if (!(words[0].equals("inv") || words[0].equals("send")) || words.length < 2) return false;
        ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
        if (player == null) {
            System.out.println("No player named " + words[1]);
        } else if (words[0].equals("inv")) {
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (!stack.isEmpty()) System.out.println("slot " + slot + ": " + stack);
            }
        } else if (words[0].equals("send") && words.length > 2) {
            Client.connect(player);
            NetworkRegistry.sendToServer(payload(words[2], Arrays.copyOfRange(words, 3, words.length)));
        } else {
            return false;
        }
        return true;
    }

    /** The mod's payload record with that type id, made from the words, one per field in order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CustomPacketPayload payload(String id, String[] words) {
        for (Class<?> type : Host.CLASSES) {
            if (!type.isRecord() || !CustomPacketPayload.class.isAssignableFrom(type)) continue;
            try {
                if (!((CustomPacketPayload.Type<?>) type.getField("TYPE").get(null)).id().toString().equals(id)) continue;
                RecordComponent[] fields = type.getRecordComponents();
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    Class<?> field = fields[i].getType();
                    String word = words[i];
                    values[i] = field == int.class ? Integer.parseInt(word) : field == double.class ? Double.parseDouble(word)
                            : field == boolean.class ? Boolean.parseBoolean(word) : field == ResourceLocation.class ? ResourceLocation.parse(word)
                            : field.isEnum() ? Enum.valueOf((Class) field, word) : word.equals("\"\"") ? "" : word;
                }
                Constructor<?> make = type.getDeclaredConstructor(Arrays.stream(fields).map(RecordComponent::getType).toArray(Class[]::new));
                return (CustomPacketPayload) make.newInstance(values);
            } catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("Can't make payload " + id + " from " + Arrays.toString(words), e);
            }
        }
        throw new IllegalArgumentException("No payload " + id);
    }
}
