// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package com.mojang.blaze3d.vertex;

/** Receives vertices: position, colour, texture uv, overlay, packed light, normal. */
public interface VertexConsumer {
    void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light,
            float nx, float ny, float nz);
}
