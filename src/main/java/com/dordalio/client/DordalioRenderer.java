/*
 * Draws the Dordalio entity with a vanilla humanoid model baked from a vanilla model layer, always
 * with one fixed texture, and enlarges the pose before the model is drawn.
 */
package com.dordalio.client;

import com.dordalio.entity.DordalioTheGodEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Renders Dordalio with the vanilla HumanoidModel and the mod's own texture. */
public class DordalioRenderer extends HumanoidMobRenderer<DordalioTheGodEntity, HumanoidModel<DordalioTheGodEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dordalio", "textures/entity/dordalio_the_god.png");

    public DordalioRenderer(EntityRendererProvider.Context ctx) {
        // The model comes from baking the vanilla ModelLayers.f_171223_ layer through the context,
        // and 0.6F is the shadow radius handed to the parent renderer.
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.6F);
    }

    @Override
    public ResourceLocation m_5478_(DordalioTheGodEntity e) {
        // Every entity shares this single texture, whatever its state.
        return TEXTURE;
    }

    @Override
    protected void m_7546_(DordalioTheGodEntity e, PoseStack pose, float pt) {
        // Dordalio is huge: the model is scaled up 6.25 times.
        pose.m_85841_(6.25F, 6.25F, 6.25F);
    }
}
