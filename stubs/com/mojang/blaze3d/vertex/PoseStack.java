// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model-view matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) {
        last().pose.translate((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf q) {
        last().pose.rotate(q);
    }

    public void pushPose() {
        stack.add(new Pose(new Matrix4f(last().pose)));
    }

    public void popPose() {
        stack.removeLast();
    }

    public Pose last() {
        return stack.getLast();
    }

    /**
     * Unlike Minecraft's Pose, which also keeps a normal matrix, this one holds only the position
     * matrix.
     */
    public record Pose(Matrix4f pose) {}
}
