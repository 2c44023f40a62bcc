// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** Plain humanoid: head, body, two arms, two legs (64x64 skin layout). */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head, body, rightArm, leftArm, rightLeg, leftLeg;
    private final List<ModelPart> parts;

    public HumanoidModel(ModelPart root) {
        head = root.m_171324_("head");
        body = root.m_171324_("body");
        rightArm = root.m_171324_("right_arm");
        leftArm = root.m_171324_("left_arm");
        rightLeg = root.m_171324_("right_leg");
        leftLeg = root.m_171324_("left_leg");
        parts = List.of(head, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    /**
     * Adds no hat part over the head and takes no deformation or y offset, unlike Minecraft's
     * createMesh.
     */
    public static MeshDefinition createMesh() {
        MeshDefinition m = new MeshDefinition();
        PartDefinition r = m.m_171576_();
        r.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        r.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171481_(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        r.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-3, -2, -2, 4, 12, 4), PartPose.offset(-5, 2, 0));
        r.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171481_(-1, -2, -2, 4, 12, 4), PartPose.offset(5, 2, 0));
        r.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-2, 0, -2, 4, 12, 4), PartPose.offset(-1.9F, 12, 0));
        r.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171481_(-2, 0, -2, 4, 12, 4), PartPose.offset(1.9F, 12, 0));
        return m;
    }

    /**
     * Only turns the head; Minecraft's HumanoidModel also swings the arms and legs and poses
     * crouching, riding and held items.
     */
    @Override
    public void m_6973_(T e, float ls, float la, float age, float headYaw, float headPitch) {
        head.f_104204_ = (float) Math.toRadians(headYaw);
        head.f_104203_ = (float) Math.toRadians(headPitch);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : parts) p.m_104306_(pose, vc, light, overlay, r, g, b, a);
    }
}
