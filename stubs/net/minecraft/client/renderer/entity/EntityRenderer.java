// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /**
     * Ignores ctx; the game's keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context ctx) {
    }

    /** Draws the entity; the pose is at the entity's feet, relative to the camera. */
    public void render(T e, float yaw, float partialTick, PoseStack pose, MultiBufferSource buf, int light) {
    }

    public abstract ResourceLocation m_5478_(T e);
}
