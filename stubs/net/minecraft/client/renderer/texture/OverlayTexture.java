// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay (u 0, v 10): no hurt tint, no white flash. */
    public static final int f_118083_ = 10 << 16;
}
