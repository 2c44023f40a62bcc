package com.dordalio.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.dordalio.config.DordalioConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Dordalio Crown — a Curios accessory that grants passive attribute bonuses and regeneration while worn.
 *
 * <p>Stat amounts come from {@link DordalioConfig.Server} fields.
 */
public class DordalioCrownItem extends Item implements ICurioItem {

    /** Refresh the regeneration effect at this interval so it never visibly cycles off. */
    private static final int REGEN_REFRESH_TICKS = 40;
    /** Regeneration refreshed to this duration each refresh, then trimmed off on unequip. */
    private static final int REGEN_DURATION_TICKS = 100;

    public DordalioCrownItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // Insertion order is kept, and each attribute holds its own modifier under the slot's
        // UUID. Config values are read on every call.
        Multimap<Attribute, AttributeModifier> map = LinkedHashMultimap.create();

        DordalioConfig.Server cfg = DordalioConfig.SERVER;
        map.put(Attributes.f_22276_, new AttributeModifier(uuid, "dordalio:crown_health",
                cfg.crownMaxHealthBonus.get(), AttributeModifier.Operation.ADDITION));
        map.put(Attributes.f_22284_, new AttributeModifier(uuid, "dordalio:crown_armor",
                cfg.crownArmorBonus.get(), AttributeModifier.Operation.ADDITION));
        map.put(Attributes.f_22285_, new AttributeModifier(uuid, "dordalio:crown_toughness",
                cfg.crownToughnessBonus.get(), AttributeModifier.Operation.ADDITION));
        map.put(Attributes.f_22281_, new AttributeModifier(uuid, "dordalio:crown_attack",
                cfg.crownAttackDamageBonus.get(), AttributeModifier.Operation.ADDITION));

        return map;
    }

    /**
     * Apply Regeneration (configured amplifier) while worn. It is marked ambient and without particles so
     * it doesn't clutter the screen, and refreshed periodically so it stays active while the crown is equipped.
     */
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        // Effects are applied on the server only.
        if (wearer.m_9236_().f_46443_) return;
        // Refreshing every 40 ticks with a 100-tick duration never lets the effect drop below 60
        // ticks remaining while worn.
        if (wearer.f_19797_ % REGEN_REFRESH_TICKS != 0) return;

        wearer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGEN_DURATION_TICKS,
                DordalioConfig.SERVER.crownRegenAmplifier.get(), true, false, true));
    }

    /**
     * When the crown leaves the slot, strip its own regeneration effect, ambient and without particles (it is
     * also bound to its 5-second duration, so anything not yet refreshed naturally expires).
     */
    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        if (wearer.m_9236_().f_46443_) return;
        if (newStack.m_150930_(this)) return; // another crown takes its place — keep the effect

        MobEffectInstance active = wearer.m_21124_(MobEffects.f_19605_);
        // Only an ambient Regeneration without particles is treated as the crown's. Regeneration
        // from other sources, such as potions, stays.
        if (active != null && active.m_19571_() && !active.m_19572_()) {
            wearer.m_21195_(MobEffects.f_19605_);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dordalio.dordalio_crown.tooltip"));
    }
}
