// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/**
 * Stores plain doubles; the game's supplier holds attribute instances instead.
 */
public record AttributeSupplier(Map<Attribute, Double> values) {
    public static class Builder {
        private final Map<Attribute, Double> map = new LinkedHashMap<>();

        public Builder m_22268_(Attribute a, double v) {
            map.put(a, v);
            return this;
        }

        public Builder add(Attribute a) { return m_22268_(a, a.getDefaultValue()); }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(Map.copyOf(map)); }
    }
}
