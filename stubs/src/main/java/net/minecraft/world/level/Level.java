// Stand-in for Minecraft: a dimension with its entities and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    /** Chunks loaded by request, besides those around players. */
    private final Set<Long> forcedChunks = new HashSet<>();
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blocks = new java.util.HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always false, unlike Minecraft, whose client-side levels answer true.
     */
    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Called as an entity is discarded. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public List<Entity> entities() { return List.copyOf(entities); }

    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }

    /** The stand-in terrain is flat: the overworld from -64 and the end from 0 are solid below 64; the nether also has a roof. */
    public DimensionType dimensionType() {
        if (dimension == NETHER) return new DimensionType(0, 32, true, 124);
        return new DimensionType(dimension == END ? 0 : -64, 64, false, 0);
    }

    public int getMinBuildHeight() { return dimensionType().minY(); }

    public boolean isEmptyBlock(BlockPos pos) {
        DimensionType type = dimensionType();
        // Goes only by the flat terrain and ignores blocks placed with setBlockAndUpdate, unlike
        // Minecraft, which checks the block state actually there.
        return pos.getY() >= type.ground() && !(type.hasCeiling() && pos.getY() >= type.ceiling());
    }

    /** The first free height of a column; under a roof, the top of the roof (four blocks thick). */
    public int getHeight(Heightmap.Types heightmap, int x, int z) {
        // The heightmap kind and the column are ignored; Minecraft reads the height from that
        // column's heightmap.
        DimensionType type = dimensionType();
        return type.hasCeiling() ? type.ceiling() + 4 : type.ground();
    }

    /** Loads a chunk. */
    public void getChunk(int chunkX, int chunkZ) {
        // Only marks the chunk as loaded and returns nothing, whereas Minecraft's getChunk returns
        // the chunk itself.
        forcedChunks.add(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
    }

    /** A chunk is loaded within ten chunks of a player in this level, or when it was loaded by request. */
    public boolean hasChunkAt(BlockPos pos) {
        int chunkX = pos.getX() >> 4, chunkZ = pos.getZ() >> 4;
        if (forcedChunks.contains(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL))) return true;
        return entities.stream().anyMatch(entity -> entity instanceof Player
                && Math.abs((entity.getBlockX() >> 4) - chunkX) <= 10 && Math.abs((entity.getBlockZ() >> 4) - chunkZ) <= 10);
    }

    /** The block at the position; air where nothing was set. */
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        return blocks.getOrDefault(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        blocks.put(pos, state);
        return true;
    }
}
