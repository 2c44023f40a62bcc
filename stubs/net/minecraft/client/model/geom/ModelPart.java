// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import java.util.stream.Stream;
import org.joml.*;

/** A baked part: cubes, named children and a pose (pivot in 1/16 block units, rotations in radians). */
public final class ModelPart {
    public float x, f_104201_, z, f_104203_, f_104204_, f_104205_;
    public boolean visible = true;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initial;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initial) {
        this.cubes = cubes;
        this.children = children;
        this.initial = initial;
        m_233569_();
    }

    public ModelPart m_171324_(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_233569_() {
        x = initial.x(); f_104201_ = initial.y(); z = initial.z();
        f_104203_ = initial.xRot(); f_104204_ = initial.yRot(); f_104205_ = initial.zRot();
    }

    /** Walks the tree: 4 vertices for each of the 6 faces of every cube (24 per cube). */
    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        if (!visible) return;
        pose.pushPose();
        pose.translate(x / 16, f_104201_ / 16, z / 16);
        pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        Matrix4f m = pose.last().pose();
        Matrix3f nm = m.normal(new Matrix3f());
        for (Cube c : cubes)
            for (int ax = 0; ax < 3; ax++)
                for (int s = 0; s < 2; s++) {
                    Vector3f n = nm.transform(new Vector3f(ax == 0 ? s * 2 - 1 : 0, ax == 1 ? s * 2 - 1 : 0, ax == 2 ? s * 2 - 1 : 0)).normalize();
                    for (int k = 0; k < 4; k++) {
                        int i = s << ax | (k == 1 || k == 2 ? 1 : 0) << (ax + 1) % 3 | (k >= 2 ? 1 : 0) << (ax + 2) % 3;
                        Vector4f p = m.transform(new Vector4f(((i & 1) == 0 ? c.x0 : c.x1) / 16, ((i & 2) == 0 ? c.y0 : c.y1) / 16,
                                ((i & 4) == 0 ? c.z0 : c.z1) / 16, 1));
                        vc.vertex(p.x, p.y, p.z, r, g, b, a, c.u, c.v, overlay, light, n.x, n.y, n.z);
                    }
                }
        for (ModelPart ch : children.values()) ch.m_104306_(pose, vc, light, overlay, r, g, b, a);
        pose.popPose();
    }

    /** A box from (x0,y0,z0) to (x1,y1,z1); u, v = its texture offset over the texture size. */
    public record Cube(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v, boolean mirror) {}
}
