// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.*;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is ignored in this stub, while Minecraft stores it as the renderer's shadow
     * size.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    /** setupRotations, flip and scale, the model's setupAnim and renderToBuffer (unless invisible), then every layer. */
    @Override
    public void render(T e, float yaw, float pt, PoseStack pose, MultiBufferSource buf, int light) {
        pose.pushPose();
        float body = e.f_20883_, age = e.f_19797_ + pt, pitch = e.m_146909_();
        float head = ((e.m_146908_() - body) % 360 + 540) % 360 - 180;
        m_7523_(e, pose, age, body, pt);
        pose.m_85841_(-1, -1, 1);
        m_7546_(e, pose, pt);
        pose.translate(0, -1.501, 0);
        // Limb swing and amount are fixed at 0 for the model and every layer, unlike Minecraft,
        // which passes the walk animation's position and speed.
        model.m_6973_(e, 0, 0, age, head, pitch);
        if (!e.m_20145_())
            model.m_7695_(pose, buf.m_6299_(model.renderType(m_5478_(e))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> l : layers) l.m_6494_(pose, buf, light, e, 0, 0, pt, age, head, pitch);
        pose.popPose();
    }

    /** Turns the model to the body yaw (degrees). */
    protected void m_7523_(T e, PoseStack pose, float age, float yaw, float pt) {
        // This stub only turns the model to the body yaw, while Minecraft's version also tips
        // dying entities over and handles sleeping poses.
        pose.m_252781_(Axis.YP.m_252977_(180 - yaw));
    }

    protected void m_7546_(T e, PoseStack pose, float pt) {
    }
}
