// Stand-in for Minecraft: a kind of entity and how to make one.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> PIG = register("pig", LivingEntity::new);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<Entity> PLAYER = register("player", null);
    /**
     * With no factory, create gives null for this type here, while Minecraft makes an orb.
     */
    public static final EntityType<Entity> EXPERIENCE_ORB = register("experience_orb", null);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new);
    public static final EntityType<Bee> BEE = register("bee", Bee::new).stats(10, 2, 3, null);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new).stats(20, 3, 5, "minecraft:rotten_flesh");
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new).stats(20, 2, 5, "minecraft:bone");
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new).stats(20, -1, 0, null);
    public static final EntityType<Mob> WITCH = register("witch", Mob::new).stats(26, 2, 5, null);
    public static final EntityType<Mob> EVOKER = register("evoker", Mob::new).stats(24, 2, 10, null);
    public static final EntityType<Mob> ILLUSIONER = register("illusioner", Mob::new).stats(32, 2, 5, null);
    public static final EntityType<Mob> VINDICATOR = register("vindicator", Mob::new).stats(24, 5, 5, null);
    public static final EntityType<Mob> PILLAGER = register("pillager", Mob::new).stats(24, 5, 5, null);
    public static final EntityType<Mob> WITHER = register("wither", Mob::new).stats(300, -1, 50, "minecraft:nether_star");
    public static final EntityType<Mob> WARDEN = register("warden", Mob::new).stats(500, 30, 5, null);
    public static final EntityType<Mob> ELDER_GUARDIAN = register("elder_guardian", Mob::new).stats(80, 8, 10, null);
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", Mob::new).stats(200, 10, 500, null);

    static {
        // The common tag the loader's data pack fills.
        ((MappedRegistry<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE).bindTag(
                TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("c", "bosses")), List.of(ENDER_DRAGON, WITHER));
    }
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = register("armor_stand", net.minecraft.world.entity.decoration.ArmorStand::new);

    private final EntityFactory<T> factory;
    private double maxHealth = 20;
    private double attackDamage = -1;
    private int experience;
    private String loot;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory));
    }

    /** A new entity of this type, not yet in the level; null for types that can't be made alone. */
    private MobCategory category = MobCategory.MISC;

    static {
        // Only the pig gets a category here, so every other type reports MISC; in Minecraft the
        // bee is CREATURE and the zombie, skeleton, witch, illagers, wither, warden, elder
        // guardian and ender dragon are MONSTER.
        PIG.category = MobCategory.CREATURE;
    }

    public MobCategory getCategory() { return category; }

    public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag); }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Base health and attack damage (below 0: none), experience and the one loot item id (or null) of a living kind. */
    private EntityType<T> stats(double maxHealth, double attackDamage, int experience, String loot) {
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.experience = experience;
        this.loot = loot;
        return this;
    }

    public double maxHealth() { return maxHealth; }
    public double attackDamage() { return attackDamage; }
    public int experience() { return experience; }
    public String loot() { return loot; }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return BuiltInRegistries.ENTITY_TYPE.getKey(this).toString(); }
}
