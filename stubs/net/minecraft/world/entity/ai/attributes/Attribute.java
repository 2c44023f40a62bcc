// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.attributes;

/**
 * Clamps like RangedAttribute; the game's plain Attribute returns values unclamped.
 */
public class Attribute {
    private final String id;
    private final double def, min, max;

    public Attribute(String id, double def, double min, double max) {
        this.id = id;
        this.def = def;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return def; }

    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }

    @Override
    public String toString() { return id; }
}
