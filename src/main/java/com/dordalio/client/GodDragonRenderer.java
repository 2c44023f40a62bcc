/*
 * Draws the god dragon from GodDragonModel with a base texture, then draws the same model again in
 * five extra passes: four armour textures and one glowing eye texture. Each pass is an
 * OverlayLayer, and the passes differ only in texture and in whether they use a glow render type
 * with a fixed light value. The pose is scaled up and tilted by the entity's pitch before the
 * model is drawn.
 */
package com.dordalio.client;

import com.dordalio.entity.GodDragonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Renders the god dragon with its armour layers on top. */
public class GodDragonRenderer extends MobRenderer<GodDragonEntity, GodDragonModel> {

    private static final ResourceLocation TEXTURE = tex("god_dragon");
    private static final ResourceLocation EYES = tex("god_dragon_eyes");
    /**
     * tex turns each segment name into a texture path; "body", for instance, gives
     * textures/entity/god_dragon_armor_body.png in the dordalio namespace.
     */
    private static final String[] ARMOR = {"head", "neck", "body", "tail"};

    public GodDragonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new GodDragonModel(ctx.m_174023_(GodDragonModel.LAYER)), 2.0F);
        // The armour layers are added in ARMOR order and the eyes layer after them, so the eyes
        // are the last overlay added.
        for (String seg : ARMOR) {
            m_115326_(new OverlayLayer(this, tex("god_dragon_armor_" + seg), false));
        }
        // Glowing eyes: a layer at full brightness.
        m_115326_(new OverlayLayer(this, EYES, true));
    }

    private static ResourceLocation tex(String name) {
        return new ResourceLocation("dordalio", "textures/entity/" + name + ".png");
    }

    @Override
    public ResourceLocation m_5478_(GodDragonEntity e) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(GodDragonEntity e, PoseStack pose, float pt) {
        // Scales the dragon ten times on each axis, against 6.25 for Dordalio.
        pose.m_85841_(10.0F, 10.0F, 10.0F);
    }

    /** Tilts the body by the entity's pitch. */
    @Override
    protected void m_7523_(GodDragonEntity e, PoseStack pose, float age, float yaw, float pt) {
        // The parent's rotations run first, so the pitch tilt is applied on top of them.
        super.m_7523_(e, pose, age, yaw, pt);
        pose.m_252781_(Axis.f_252529_.m_252977_(e.m_146909_()));
    }

    /** A layer drawn over the dragon model. */
    private static final class OverlayLayer extends RenderLayer<GodDragonEntity, GodDragonModel> {
        private final ResourceLocation texture;
        private final boolean glow;

        OverlayLayer(RenderLayerParent<GodDragonEntity, GodDragonModel> parent, ResourceLocation texture, boolean glow) {
            super(parent);
            this.texture = texture;
            this.glow = glow;
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buf, int light, GodDragonEntity e,
                           float ls, float la, float pt, float age, float headYaw, float headPitch) {
            // When the entity's m_20145_ check is true, this layer draws nothing.
            if (e.m_20145_()) return;
            RenderType type = glow ? RenderType.m_110488_(texture)
                                   : RenderType.m_110458_(texture);
            VertexConsumer vc = buf.m_6299_(type);
            // Glowing layers ignore the light passed in and use the fixed constant; the other
            // layers are lit with the same value as the body.
            int l = glow ? 15728640 : light;
            this.m_117386_().m_7695_(pose, vc, l, OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
    }
}
