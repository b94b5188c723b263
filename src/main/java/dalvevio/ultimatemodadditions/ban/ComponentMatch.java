package dalvevio.ultimatemodadditions.ban;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/**
 * Matches an item stack against a component patch: present entries must be equal on the
 * stack, removed entries must be absent from it.
 */
final class ComponentMatch {
	private ComponentMatch() {}

	/** Whether the stack satisfies every present/absent requirement of the patch. */
	static boolean matches(DataComponentPatch patch, ItemStack stack) {
		// An empty patch matches every stack.
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
			Object current = stack.get(entry.getKey());
			Optional<?> wanted = entry.getValue();
			// An absent value means "component must NOT be there".
			if (wanted.isPresent() ? !Objects.equals(current, wanted.get()) : current != null) {
				return false;
			}
		}
		return true;
	}
}
