// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Type type;

    protected HitResult(Vec3 location, Type type) {
        this.type = type;
    }

    public Type m_6662_() { return type; }

    public enum Type { MISS, BLOCK, ENTITY }
}
