// Stand-in for Minecraft: anything in a world, with its id, name, position and level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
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
    protected final RandomSource random = RandomSource.create();
    private float yRot;
    private boolean glowing;
    private boolean customNameVisible;
    private boolean silent;
    private boolean invulnerable;
    private boolean shiftKeyDown;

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
    /**
     * This gives just the name; Minecraft adds team formatting, a hover event and the UUID as
     * insertion text.
     */
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    /**
     * This gives the name's text; Minecraft's Entity gives the UUID string here, and only players
     * use their name.
     */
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
    /**
     * There is no limit on the number of tags; Minecraft refuses a new tag once an entity has
     * 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }

    /** NeoForge's extra data kept with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void sendSystemMessage(Component message) {
    }

    public RandomSource getRandom() { return random; }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockY() { return blockPosition().getY(); }
    public int getBlockZ() { return blockPosition().getZ(); }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        // The xRot argument is ignored; Minecraft's moveTo also sets the pitch.
        this.yRot = yRot;
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean hasGlowingTag() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
}
