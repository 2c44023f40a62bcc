package com.dordalio.encounter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Inclusive block coordinates of a whole arena: walls, bedrock floor (minY) and ceiling (maxY) included.
 * The interior is the space inside the walls: x in [minX+1, maxX], z in [minZ+1, maxZ], y in [minY+1, maxY-1].
 */
public record ArenaBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {

    /** Middle of the floor's top face. */
    public Vec3 center() {
        return new Vec3((minX + maxX + 1) / 2.0, minY + 1, (minZ + maxZ + 1) / 2.0);
    }

    /** Whether the point is inside the walls, keeping {@code margin} from them on x and z. */
    public boolean containsInterior(Vec3 p, double margin) {
        return p.f_82479_ >= minX + 1 + margin && p.f_82479_ <= maxX - margin
                && p.f_82481_ >= minZ + 1 + margin && p.f_82481_ <= maxZ - margin
                && p.f_82480_ >= minY + 1 && p.f_82480_ <= maxY - 1;
    }

    /** The nearest interior point, {@code margin} away from the walls on x and z. */
    public Vec3 clampInterior(Vec3 p, double margin) {
        return new Vec3(clamp(p.f_82479_, minX + 1 + margin, maxX - margin),
                clamp(p.f_82480_, minY + 1, maxY - 1),
                clamp(p.f_82481_, minZ + 1 + margin, maxZ - margin));
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** Every block of the arena, walls, floor and ceiling included. */
    public AABB fullBox() {
        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128385_("Box", new int[] {minX, minY, minZ, maxX, maxY, maxZ});
        return t;
    }

    public static ArenaBounds load(CompoundTag t) {
        int[] b = t.m_128465_("Box");
        return new ArenaBounds(b[0], b[1], b[2], b[3], b[4], b[5]);
    }
}
