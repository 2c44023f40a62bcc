// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> mods = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(Attribute a, double base) {
        attribute = a;
        this.base = base;
    }

    public void setBaseValue(double v) { base = v; }

    public AttributeModifier m_22111_(UUID id) { return mods.get(id); }

    public void m_22118_(AttributeModifier m) {
        if (mods.putIfAbsent(m.id(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** base + additions, plus base-multiples of that, times every total multiplier; clamped to the attribute's range. */
    public double getValue() {
        double v = base;
        for (AttributeModifier m : mods.values()) if (m.operation() == Operation.ADDITION) v += m.amount();
        double r = v;
        for (AttributeModifier m : mods.values()) if (m.operation() == Operation.MULTIPLY_BASE) r += v * m.amount();
        for (AttributeModifier m : mods.values()) if (m.operation() == Operation.MULTIPLY_TOTAL) r *= 1 + m.amount();
        return attribute.sanitizeValue(r);
    }
}
