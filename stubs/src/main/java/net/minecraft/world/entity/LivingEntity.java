// Stand-in for Minecraft: an entity with health, attributes and effects, that takes damage and dies.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    private final java.util.Map<EquipmentSlot, net.minecraft.world.item.ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH, type.maxHealth()));
        if (type.attackDamage() >= 0) attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(Attributes.ATTACK_DAMAGE, type.attackDamage()));
        health = getMaxHealth();
    }

    /** The attribute's value holder, or null when this kind of entity has no such attribute. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, amount); }

    public boolean addEffect(MobEffectInstance effect) {
        // Any effect of the same kind is replaced and true is always returned, unlike Minecraft,
        // which can refuse an effect and merges a new instance into the one already active.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    /**
     * A hit: NeoForge's incoming-damage event may change or cancel it, absorption takes it first, then health;
     * at zero health the entity dies. False when nothing was taken.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || isInvulnerable()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        // There is no armour or effect reduction and no invulnerability ticks after a hit, unlike
        // Minecraft's hurt.
        float left = event.getAmount();
        float absorbed = Math.min(absorption, left);
        absorption -= absorbed;
        setHealth(health - (left - absorbed));
        if (health <= 0) die(source);
        return true;
    }

    /** Death: the death event, then the loot and the experience (each through its event); a mob is removed. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (health <= 0) health = 1;
            return;
        }
        List<ItemEntity> drops = new ArrayList<>();
        // The drop is one item named by the type's loot id, not a loot table roll as in Minecraft.
        if (getType().loot() != null) {
            ItemStack loot = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(getType().loot())));
            drops.add(new ItemEntity(level(), getX(), getY(), getZ(), loot));
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level()::addFreshEntity);
        Player killer = source.getEntity() instanceof Player player ? player : null;
        LivingExperienceDropEvent experience = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, killer, getType().experience()));
        if (!experience.isCanceled() && experience.getDroppedExperience() > 0) {
            level().addFreshEntity(new ExperienceOrb(level(), getX(), getY(), getZ(), experience.getDroppedExperience()));
        }
        // The mob is discarded at once, while Minecraft removes a dying mob only after its death
        // animation.
        if (!(this instanceof Player)) discard();
    }

    public net.minecraft.world.item.ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        equipment.put(slot, stack);
    }

    public net.minecraft.world.item.ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public net.minecraft.world.item.ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public net.minecraft.world.item.ItemStack getItemInHand(net.minecraft.world.InteractionHand hand) {
        return hand == net.minecraft.world.InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }
}
