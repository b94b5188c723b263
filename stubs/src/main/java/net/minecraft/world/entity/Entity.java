// Stand-in for Minecraft: anything in a world, with its id, name, position and level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    protected UUID uuid = UUID.randomUUID();
    /** Ticks the entity has lived. */
    public int tickCount;
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private Component customName;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public String getScoreboardName() { return getName().getString(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }

    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }

    /** NeoForge's extra data kept with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void sendSystemMessage(Component message) {
    }
}
