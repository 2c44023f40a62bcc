// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** Boxes as {x, y, z, width, height, depth, u, v, mirror 0/1}. */
    final List<float[]> boxes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        mirror = true;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        boxes.add(new float[] {x, y, z, w, h, d, u, v, mirror ? 1 : 0});
        return this;
    }
}
