/*
 * Builds, animates and draws a box-based dragon model. createLayer describes the whole part tree,
 * with names, boxes and rest poses, and hangs everything under one BodyUpper part. The constructor
 * receives the baked tree and keeps direct references to the parts it later moves, looking them up
 * by the same names, parent by parent. m_6973_ adds per-frame offsets to those parts' fields from
 * the age, the entity's look angles and fixed sine waves. m_7695_ draws from BodyUpper down. The
 * animation method therefore has to run before drawing for its offsets to show in that frame.
 */
package com.dordalio.client;

import com.dordalio.entity.GodDragonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Baked geometry for the God Dragon. All parts hang below BodyUpper, so rendering
 * that part draws the whole hierarchy with its parents' transforms applied.
 */
public class GodDragonModel extends EntityModel<GodDragonEntity> {
   public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("dordalio", "god_dragon"), "main");

   /**
    * Kept so that m_6973_ can run its per-part pass over the whole tree. Drawing starts one level
    * lower, at bodyUpper.
    */
   private final ModelPart root;
   private final ModelPart bodyUpper;
   private final ModelPart bodyLower;
   /**
    * Tail1 to Tail5 in chain order: tail[0] sits under BodyLower and each later entry is the child
    * of the one before it. The length 5 must match the constructor's loop and the number of TailN
    * parts in createLayer.
    */
   private final ModelPart[] tail = new ModelPart[5];
   /**
    * Neck1 to Neck3 in chain order, with neck[0] under BodyUpper. Head is found under neck[2], so
    * the neck's length is tied to the head lookup.
    */
   private final ModelPart[] neck = new ModelPart[3];
   private final ModelPart head;
   private final ModelPart jaw;
   /**
    * wingA is armL1, placed at x 3.7. wingB is armL1_2, its mirror at x -3.7 with the last two
    * pose angles negated, so m_6973_ moves the two in opposite directions.
    */
   private final ModelPart wingA;
   private final ModelPart wingB;

   /**
    * Every string here must equal a name given in createLayer under the same parent. Each lookup
    * is made on the part found just before it, not on the root.
    */
   public GodDragonModel(ModelPart root) {
      this.root = root;
      this.bodyUpper = root.m_171324_("BodyUpper");
      this.bodyLower = this.bodyUpper.m_171324_("BodyLower");
      // t walks down the tail chain. For i = 0 it finds "Tail1" under bodyLower; for i = 4 it
      // finds "Tail5" under the Tail4 found on the previous pass. Looking up "Tail2" directly on
      // bodyLower would not match the tree built in createLayer.
      ModelPart t = this.bodyLower;
      for (int i = 0; i < 5; i++) {
         t = t.m_171324_("Tail" + (i + 1));
         this.tail[i] = t;
      }
      // Same walk for the neck, starting at bodyUpper: "Neck1", then "Neck2" inside Neck1, then
      // "Neck3" inside Neck2.
      ModelPart n = this.bodyUpper;
      for (int i = 0; i < 3; i++) {
         n = n.m_171324_("Neck" + (i + 1));
         this.neck[i] = n;
      }
      // Head is nested under Neck3 and Jaw under Head, matching the nesting in createLayer.
      this.head = this.neck[2].m_171324_("Head");
      this.jaw = this.head.m_171324_("Jaw");
      // Both arm parts hang directly on BodyUpper. Nothing below them is kept in a field, so
      // fingers, membranes and claws only follow their arm.
      this.wingA = this.bodyUpper.m_171324_("armL1");
      this.wingB = this.bodyUpper.m_171324_("armL1_2");
   }

   /**
    * Each m_171599_ call attaches its part to the PartDefinition it is called on, so the receiver
    * variable decides the parent. A result is stored in a variable only when something is attached
    * below that part. Spikes, toe tips, horn tips, teeth and membranes are leaves and are left
    * unstored.
    */
   public static LayerDefinition createLayer() {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.m_171576_();
      // BodyUpper is the only part added to the root. Every other part is reached through it,
      // which is why m_7695_ can draw the whole model from this one part.
      PartDefinition bodyUpper = root.m_171599_("BodyUpper", CubeListBuilder.m_171558_().m_171514_(67, 47).m_171481_(-3.0F, -1.8F, 0.0F, 6.0F, 7.0F, 7.0F), PartPose.m_171423_(0.0F, 11.6F, -10.0F, 0.0911F, -0.0F, 0.0F));
      // BodyLower opens the tail chain Tail1 to Tail5, which the constructor walks by name. Both
      // thighs and two back spikes also hang here.
      PartDefinition bodyLower = bodyUpper.m_171599_("BodyLower", CubeListBuilder.m_171558_().m_171514_(93, 47).m_171481_(-3.5F, -1.5F, 0.0F, 7.0F, 6.0F, 7.0F), PartPose.m_171423_(0.0F, 0.0F, 6.7F, -0.0911F, -0.0F, 0.0F));
      PartDefinition Tail1 = bodyLower.m_171599_("Tail1", CubeListBuilder.m_171558_().m_171514_(75, 35).m_171481_(-2.0F, -2.0F, 1.0F, 4.0F, 5.0F, 6.0F), PartPose.m_171423_(0.0F, 0.8F, 5.5F, -0.0911F, -0.0F, 0.0F));
      PartDefinition Tail2 = Tail1.m_171599_("Tail2", CubeListBuilder.m_171558_().m_171514_(95, 33).m_171481_(-1.51F, -1.6F, 0.9F, 3.0F, 4.0F, 8.0F), PartPose.m_171423_(0.0F, -0.1F, 5.8F, -0.1367F, -0.0F, 0.0F));
      PartDefinition Tail3 = Tail2.m_171599_("Tail3", CubeListBuilder.m_171558_().m_171514_(72, 21).m_171481_(-1.5F, -1.3F, 0.9F, 3.0F, 3.0F, 9.0F), PartPose.m_171423_(0.0F, -0.1F, 7.7F, 0.0911F, -0.0F, 0.0F));
      PartDefinition Tail4 = Tail3.m_171599_("Tail4", CubeListBuilder.m_171558_().m_171514_(94, 20).m_171481_(-1.0F, -0.9F, 1.0F, 2.0F, 2.0F, 8.0F), PartPose.m_171423_(0.0F, 0.0F, 8.6F, 0.0F, -0.0F, 0.0F));
      // Each tail spike is attached to the segment it sits on, so it follows that segment's sway
      // without any animation of its own.
      Tail4.m_171599_("spike16", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, -0.2F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.3F, 3.8F, 1.1383F, -0.0F, 0.0F));
      Tail4.m_171599_("spike17", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.5F, 7.3F, 1.0928F, -0.0F, 0.0F));
      PartDefinition Tail5 = Tail4.m_171599_("Tail5", CubeListBuilder.m_171558_().m_171514_(94, 9).m_171481_(-0.99F, -0.9F, 1.0F, 2.0F, 2.0F, 8.0F), PartPose.m_171423_(0.0F, 0.0F, 7.6F, 0.182F, -0.0F, 0.0F));
      // The Club hangs on Tail5 and carries three spike pairs. In each pair the L copy negates the
      // R copy's x offset and second angle, and its builder adds an m_171480_ call.
      PartDefinition Club = Tail5.m_171599_("Club", CubeListBuilder.m_171558_().m_171514_(42, 17).m_171481_(-2.0F, -0.4F, 1.0F, 4.0F, 2.0F, 8.0F), PartPose.m_171423_(0.0F, -0.4F, 7.5F, 0.0F, -0.0F, 0.0F));
      Club.m_171599_("spike19R", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(-1.0F, 0.0F, 0.8F, 0.6433F, -0.4887F, 0.0F));
      Club.m_171599_("spike20R", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(-1.3F, 0.0F, 5.0F, 0.6433F, -0.4887F, 0.0F));
      Club.m_171599_("spike21R", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(-0.6F, 0.4F, 8.0F, 0.4164F, -0.2618F, 0.0F));
      Club.m_171599_("spike19L", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(1.0F, 0.0F, 0.8F, 0.6433F, 0.4887F, 0.0F));
      Club.m_171599_("spike20L", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(1.3F, 0.0F, 5.0F, 0.6433F, 0.4887F, 0.0F));
      Club.m_171599_("spike21L", CubeListBuilder.m_171558_().m_171514_(7, 34).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 7.0F), PartPose.m_171423_(0.6F, 0.4F, 8.0F, 0.4164F, 0.2618F, 0.0F));
      // This pair follows the same mirroring: x 0.2 against -0.2, and second angle 0.5411 against
      // -0.5411.
      Tail5.m_171599_("spike18R", CubeListBuilder.m_171558_().m_171514_(21, 33).m_171481_(-0.5F, -0.5F, -0.2F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(-0.2F, -0.2F, 4.0F, 0.6374F, -0.5411F, 0.0F));
      Tail5.m_171599_("spike18L", CubeListBuilder.m_171558_().m_171514_(21, 33).m_171480_().m_171481_(-0.5F, -0.5F, -0.2F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(0.2F, -0.2F, 4.0F, 0.6374F, 0.5411F, 0.0F));
      Tail3.m_171599_("spike13", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.9F, 2.0F, 1.0928F, -0.0F, 0.0F));
      Tail3.m_171599_("spike14", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.8F, 5.5F, 1.0928F, -0.0F, 0.0F));
      Tail3.m_171599_("spike15", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, -0.2F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.6F, 8.9F, 1.2292F, -0.0F, 0.0F));
      Tail2.m_171599_("spike11", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.2F, 2.3F, 1.1839F, -0.0F, 0.0F));
      Tail2.m_171599_("spike12", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.1F, 5.8F, 1.1383F, -0.0F, 0.0F));
      Tail1.m_171599_("spike10", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.6F, 4.6F, 1.0472F, -0.0F, 0.0F));
      bodyLower.m_171599_("spike8", CubeListBuilder.m_171558_().m_171514_(21, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(0.0F, -0.8F, 2.8F, 1.0442F, -0.0F, 0.0F));
      bodyLower.m_171599_("spike9", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -0.9F, 6.5F, 1.0055F, -0.0F, 0.0F));
      // ThighR and ThighL sit at x -3.7 and 3.7 under BodyLower. Each has a leg with three toes,
      // and each toe has a tip. m_6973_ never moves the legs, so they follow BodyLower's sway
      // only.
      PartDefinition ThighR = bodyLower.m_171599_("ThighR", CubeListBuilder.m_171558_().m_171514_(0, 23).m_171481_(-1.43F, -0.5F, -2.0F, 3.0F, 7.0F, 4.0F), PartPose.m_171423_(-3.7F, 1.6F, 6.0F, -0.192F, -0.0F, 0.0F));
      PartDefinition LegR = ThighR.m_171599_("LegR", CubeListBuilder.m_171558_().m_171514_(15, 23).m_171481_(-1.0F, -0.5F, 0.0F, 2.0F, 7.0F, 2.0F), PartPose.m_171423_(0.0F, 4.3F, 1.9F, -0.3316F, -0.0F, 0.0F));
      PartDefinition ToeR1 = LegR.m_171599_("ToeR1", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(1.0F, 6.1F, 1.0F, 0.4363F, -0.1745F, 0.0F));
      ToeR1.m_171599_("ToeR1_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171480_().m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      PartDefinition ToeR2 = LegR.m_171599_("ToeR2", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(0.0F, 5.9F, 0.4F, 0.5236F, 0.0F, 0.0F));
      ToeR2.m_171599_("ToeR2_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171480_().m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      PartDefinition ToeR3 = LegR.m_171599_("ToeR3", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(-1.0F, 6.1F, 1.0F, 0.4363F, 0.1745F, 0.0F));
      ToeR3.m_171599_("ToeR3_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171480_().m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      // On the left leg the toe numbers run in reverse. ToeL3 has exactly the pose values of ToeR1
      // (x 1.0, second angle -0.1745), and ToeL1 has those of ToeR3, so the left foot's toes sit
      // where the right foot's do relative to their leg.
      PartDefinition ThighL = bodyLower.m_171599_("ThighL", CubeListBuilder.m_171558_().m_171514_(0, 23).m_171480_().m_171481_(-1.43F, -0.5F, -2.0F, 3.0F, 7.0F, 4.0F), PartPose.m_171423_(3.7F, 1.6F, 6.0F, -0.192F, -0.0F, 0.0F));
      PartDefinition LegL = ThighL.m_171599_("LegL", CubeListBuilder.m_171558_().m_171514_(15, 23).m_171480_().m_171481_(-1.0F, -0.5F, 0.0F, 2.0F, 7.0F, 2.0F), PartPose.m_171423_(0.0F, 4.3F, 1.9F, -0.3316F, -0.0F, 0.0F));
      PartDefinition ToeL3 = LegL.m_171599_("ToeL3", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(1.0F, 6.1F, 1.0F, 0.4363F, -0.1745F, 0.0F));
      ToeL3.m_171599_("ToeL3_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      PartDefinition ToeL2 = LegL.m_171599_("ToeL2", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(0.0F, 5.9F, 0.4F, 0.5236F, 0.0F, 0.0F));
      ToeL2.m_171599_("ToeL2_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      PartDefinition ToeL1 = LegL.m_171599_("ToeL1", CubeListBuilder.m_171558_().m_171514_(2, 64).m_171481_(-0.5F, -0.8F, -3.1F, 1.0F, 2.0F, 4.0F), PartPose.m_171423_(-1.0F, 6.1F, 1.0F, 0.4363F, 0.1745F, 0.0F));
      ToeL1.m_171599_("ToeL1_1", CubeListBuilder.m_171558_().m_171514_(3, 73).m_171481_(-0.5F, -0.8F, -2.5F, 1.0F, 2.0F, 2.0F), PartPose.m_171423_(0.0F, 0.0F, -2.45F, 0.1745F, 0.0F, 0.0F));
      // Neck1 hangs on BodyUpper and begins the chain Neck1 to Neck3 to Head. Neck2, Neck3 and
      // Head each attach at a negative z offset from their parent, so the chain extends toward
      // negative z.
      PartDefinition neck1 = bodyUpper.m_171599_("Neck1", CubeListBuilder.m_171558_().m_171514_(55, 43).m_171481_(-2.5F, -2.0F, -5.0F, 5.0F, 6.0F, 4.0F), PartPose.m_171423_(0.0F, 0.5F, 1.8F, 0.1396F, 0.0F, 0.0F));
      PartDefinition neck2 = neck1.m_171599_("Neck2", CubeListBuilder.m_171558_().m_171514_(23, 39).m_171481_(-2.0F, -2.7F, -5.1F, 4.0F, 5.0F, 7.0F), PartPose.m_171423_(0.0F, 1.2F, -4.7F, -0.192F, 0.0F, 0.0F));
      PartDefinition neck3 = neck2.m_171599_("Neck3", CubeListBuilder.m_171558_().m_171514_(24, 63).m_171481_(-1.5F, -1.6F, -7.1F, 3.0F, 4.0F, 8.0F), PartPose.m_171423_(0.0F, -0.8F, -4.4F, -0.384F, -0.0F, 0.0F));
      neck3.m_171599_("spike1", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.0F, -4.4F, 1.1383F, -0.0F, 0.0F));
      neck3.m_171599_("spike2", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.1F, -1.2F, 1.3659F, -0.0F, 0.0F));
      // Head carries HeadFront with two upper tooth rows, the Jaw with two lower rows, and four
      // horn chains on each side. Each horn chain is mirrored by negating its x offset and its
      // second and third angles.
      PartDefinition Head = neck3.m_171599_("Head", CubeListBuilder.m_171558_().m_171514_(5, 53).m_171481_(-2.0F, -2.2F, -5.0F, 4.0F, 4.0F, 5.0F), PartPose.m_171423_(0.0F, 0.1F, -5.5F, 0.7285F, -0.0F, 0.0F));
      PartDefinition HeadFront = Head.m_171599_("HeadFront", CubeListBuilder.m_171558_().m_171514_(5, 43).m_171481_(-1.5F, -1.5F, -6.0F, 3.0F, 3.0F, 6.0F), PartPose.m_171423_(0.0F, -0.83F, -4.4F, 0.0524F, -0.0F, 0.0F));
      HeadFront.m_171599_("Teeth1", CubeListBuilder.m_171558_().m_171514_(6, 16).m_171481_(-1.52F, 2.0F, -5.02F, 2.0F, 1.0F, 5.0F), PartPose.m_171423_(0.1F, -0.8F, -0.65F, 0.0F, 0.0F, 0.0785F));
      HeadFront.m_171599_("Teeth2", CubeListBuilder.m_171558_().m_171514_(6, 16).m_171480_().m_171481_(-0.48F, 2.0F, -5.02F, 2.0F, 1.0F, 5.0F), PartPose.m_171423_(-0.1F, -0.8F, -0.65F, 0.0F, -0.0F, -0.0785F));
      // Jaw is the only part below Head that keeps a field, because m_6973_ changes one of its
      // angles every frame.
      PartDefinition Jaw = Head.m_171599_("Jaw", CubeListBuilder.m_171558_().m_171514_(33, 55).m_171481_(-1.5F, -0.4F, -6.1F, 3.0F, 1.0F, 6.0F), PartPose.m_171423_(0.0F, 1.1F, -4.1F, 0.0456F, 0.0F, 0.0F));
      Jaw.m_171599_("Teeth3", CubeListBuilder.m_171558_().m_171514_(7, 16).m_171480_().m_171481_(-0.5F, 0.1F, -5.3F, 1.0F, 1.0F, 5.0F), PartPose.m_171423_(-1.1F, -0.1F, -0.9F, 0.0F, 0.0F, -3.3161F));
      Jaw.m_171599_("Teeth4", CubeListBuilder.m_171558_().m_171514_(7, 16).m_171481_(-0.5F, 0.0F, -5.3F, 1.0F, 1.0F, 5.0F), PartPose.m_171423_(1.1F, -0.1F, -0.9F, 0.0F, 0.0F, -2.9671F));
      PartDefinition HornR = Head.m_171599_("HornR", CubeListBuilder.m_171558_().m_171514_(58, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 2.0F, 5.0F), PartPose.m_171423_(-1.1F, -2.1F, -4.6F, 0.3142F, -0.2443F, -0.3142F));
      PartDefinition HornR2 = HornR.m_171599_("HornR2", CubeListBuilder.m_171558_().m_171514_(45, 35).m_171481_(0.01F, -0.8F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(-0.5F, 0.6F, 3.3F, 0.3142F, -0.2793F, 0.0F));
      HornR2.m_171599_("HornR3", CubeListBuilder.m_171558_().m_171514_(54, 29).m_171481_(-0.51F, -0.8F, -0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.4F, 0.01F, 3.5F, -0.2967F, 0.4712F, 0.0F));
      PartDefinition HornR7 = Head.m_171599_("HornR7", CubeListBuilder.m_171558_().m_171514_(36, 28).m_171481_(-0.5F, 0.0F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(-1.3F, -0.7F, -2.8F, -0.6086F, -0.3142F, 0.0F));
      HornR7.m_171599_("HornR8", CubeListBuilder.m_171558_().m_171514_(47, 30).m_171480_().m_171481_(-0.47F, -0.8F, -0.0F, 1.0F, 1.0F, 2.0F), PartPose.m_171423_(0.0F, 0.8F, 3.6F, -0.1745F, -0.3491F, 0.0F));
      PartDefinition HornR4 = Head.m_171599_("HornR4", CubeListBuilder.m_171558_().m_171514_(59, 34).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(-1.4F, -0.9F, -3.6F, -0.0873F, -0.2382F, -0.1367F));
      PartDefinition HornR5 = HornR4.m_171599_("HornR5", CubeListBuilder.m_171558_().m_171514_(46, 36).m_171481_(0.01F, -0.8F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(-0.5F, 0.4F, 2.3F, 0.1396F, -0.1745F, 0.0F));
      HornR5.m_171599_("HornR6", CubeListBuilder.m_171558_().m_171514_(55, 30).m_171480_().m_171481_(-0.51F, -0.8F, -0.0F, 1.0F, 1.0F, 2.0F), PartPose.m_171423_(0.5F, 0.0F, 2.5F, -0.1745F, -0.3491F, 0.0F));
      PartDefinition HornL = Head.m_171599_("HornL", CubeListBuilder.m_171558_().m_171514_(58, 33).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 2.0F, 5.0F), PartPose.m_171423_(1.1F, -2.0F, -4.6F, 0.3142F, 0.2443F, 0.3142F));
      PartDefinition HornL2 = HornL.m_171599_("HornL2", CubeListBuilder.m_171558_().m_171514_(45, 35).m_171480_().m_171481_(0.01F, -0.8F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(-0.5F, 0.6F, 3.3F, 0.3142F, 0.2793F, 0.0F));
      HornL2.m_171599_("HornL3", CubeListBuilder.m_171558_().m_171514_(54, 29).m_171480_().m_171481_(-0.51F, -0.8F, -0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.6F, -0.01F, 3.5F, -0.2967F, -0.4712F, 0.0F));
      PartDefinition HornL4 = Head.m_171599_("HornL4", CubeListBuilder.m_171558_().m_171514_(59, 34).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(1.4F, -0.9F, -3.6F, -0.0873F, 0.2382F, 0.1367F));
      PartDefinition HornL5 = HornL4.m_171599_("HornL5", CubeListBuilder.m_171558_().m_171514_(46, 36).m_171480_().m_171481_(0.01F, -0.8F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(-0.5F, 0.4F, 2.3F, 0.1396F, 0.1745F, 0.0F));
      HornL5.m_171599_("HornL6", CubeListBuilder.m_171558_().m_171514_(55, 30).m_171481_(-0.51F, -0.8F, -0.0F, 1.0F, 1.0F, 2.0F), PartPose.m_171423_(0.5F, 0.0F, 2.5F, -0.1745F, 0.3491F, 0.0F));
      PartDefinition HornL7 = Head.m_171599_("HornL7", CubeListBuilder.m_171558_().m_171514_(36, 28).m_171480_().m_171481_(-0.5F, 0.0F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(1.3F, -0.7F, -2.8F, -0.6086F, 0.3142F, 0.0F));
      HornL7.m_171599_("HornL8", CubeListBuilder.m_171558_().m_171514_(47, 30).m_171481_(-0.47F, -0.8F, -0.0F, 1.0F, 1.0F, 2.0F), PartPose.m_171423_(0.0F, 0.8F, 3.6F, -0.1745F, 0.3491F, 0.0F));
      neck2.m_171599_("spike3", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -2.3F, -2.4F, 1.1383F, -0.0F, 0.0F));
      neck1.m_171599_("spike4", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.6F, -4.0F, 0.8378F, -0.0F, 0.0F));
      bodyUpper.m_171599_("spike5", CubeListBuilder.m_171558_().m_171514_(33, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F), PartPose.m_171423_(0.0F, -1.5F, 1.0F, 1.0016F, -0.0F, 0.0F));
      bodyUpper.m_171599_("spike6", CubeListBuilder.m_171558_().m_171514_(21, 33).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(0.0F, -1.1F, 3.5F, 1.0442F, 0.0F, 0.0F));
      bodyUpper.m_171599_("spike7", CubeListBuilder.m_171558_().m_171514_(21, 33).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 4.0F), PartPose.m_171423_(0.0F, -1.0F, 6.5F, 1.0928F, -0.0F, 0.0F));
      // First wing: armL1, then armL2, then four two-segment fingers, each with its own membrane.
      // armL2 also holds membraneL5 and a three-box claw chain, and membraneL6 sits on armL1
      // itself.
      PartDefinition armL1 = bodyUpper.m_171599_("armL1", CubeListBuilder.m_171558_().m_171514_(170, 31).m_171480_().m_171481_(-1.0F, -1.5F, -2.0F, 2.0F, 13.0F, 4.0F), PartPose.m_171423_(3.7F, -0.7F, 3.0F, 0.1745F, -0.0456F, -1.5359F));
      PartDefinition armL2 = armL1.m_171599_("armL2", CubeListBuilder.m_171558_().m_171514_(189, 27).m_171480_().m_171481_(-1.0F, -1.5F, -1.4F, 2.0F, 21.0F, 3.0F), PartPose.m_171423_(-0.1F, 11.3F, -0.1F, -0.7741F, 0.0F, 0.0F));
      PartDefinition fingerL1_1 = armL2.m_171599_("fingerL1_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171480_().m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 18.0F, 2.0F), PartPose.m_171423_(-0.5F, 19.3F, -0.1F, 0.5918F, -0.0F, 0.0F));
      fingerL1_1.m_171599_("fingerL1_2", CubeListBuilder.m_171558_().m_171514_(152, 23).m_171480_().m_171481_(-0.52F, -0.5F, -1.0F, 1.0F, 17.0F, 2.0F), PartPose.m_171423_(0.0F, 17.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL1_1.m_171599_("membraneL1", CubeListBuilder.m_171558_().m_171514_(54, 73).m_171480_().m_171481_(-0.5F, -1.0F, 0.0F, 1.0F, 33.0F, 18.0F), PartPose.m_171423_(-0.5F, 0.4F, -0.5F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL2_1 = armL2.m_171599_("fingerL2_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171480_().m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 17.0F, 2.0F), PartPose.m_171423_(-0.3F, 18.6F, -0.1F, 1.1383F, -0.0F, 0.0F));
      fingerL2_1.m_171599_("fingerL2_2", CubeListBuilder.m_171558_().m_171514_(160, 23).m_171480_().m_171481_(-0.52F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(0.0F, 16.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL2_1.m_171599_("membraneL2", CubeListBuilder.m_171558_().m_171514_(54, 75).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 32.0F, 18.0F), PartPose.m_171423_(-0.5F, 0.4F, -0.9F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL3_1 = armL2.m_171599_("fingerL3_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171480_().m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(-0.2F, 18.3F, -0.1F, 1.7301F, -0.0F, 0.0F));
      fingerL3_1.m_171599_("fingerL3_2", CubeListBuilder.m_171558_().m_171514_(151, 52).m_171480_().m_171481_(-0.52F, -0.5F, -1.0F, 1.0F, 15.0F, 2.0F), PartPose.m_171423_(0.0F, 15.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL3_1.m_171599_("membraneL3", CubeListBuilder.m_171558_().m_171514_(54, 77).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 30.0F, 18.0F), PartPose.m_171423_(-0.5F, 0.2F, -1.1F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL4_1 = armL2.m_171599_("fingerL4_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171480_().m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(-0.1F, 18.3F, -0.1F, 2.322F, -0.0F, 0.0F));
      fingerL4_1.m_171599_("fingerL4_2", CubeListBuilder.m_171558_().m_171514_(151, 52).m_171480_().m_171481_(-0.52F, -0.5F, -1.0F, 1.0F, 15.0F, 2.0F), PartPose.m_171423_(0.0F, 15.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL4_1.m_171599_("membraneL4", CubeListBuilder.m_171558_().m_171514_(54, 77).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 30.0F, 18.0F), PartPose.m_171423_(-0.5F, 0.2F, -1.1F, 0.0873F, 0.0F, 0.0F));
      armL2.m_171599_("membraneL5", CubeListBuilder.m_171558_().m_171514_(106, 73).m_171480_().m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 27.0F, 18.0F), PartPose.m_171423_(-0.5F, 17.8F, 2.0F, 2.5042F, 0.0F, 0.0F));
      PartDefinition ClawL = armL2.m_171599_("ClawL", CubeListBuilder.m_171558_().m_171514_(128, 44).m_171480_().m_171481_(-0.3F, -0.8F, -0.5F, 2.0F, 2.0F, 1.0F), PartPose.m_171423_(0.1F, 19.0F, -1.1F, 0.0F, 0.6981F, 1.5708F));
      PartDefinition ClawL2 = ClawL.m_171599_("ClawL2", CubeListBuilder.m_171558_().m_171514_(128, 52).m_171480_().m_171481_(-0.3F, -0.8F, -0.5F, 2.0F, 2.0F, 1.0F), PartPose.m_171423_(2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      ClawL2.m_171599_("ClawL3", CubeListBuilder.m_171558_().m_171514_(128, 61).m_171480_().m_171481_(-0.8F, 0.7F, -0.5F, 2.0F, 1.0F, 1.0F), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      armL1.m_171599_("membraneL6", CubeListBuilder.m_171558_().m_171514_(153, 78).m_171480_().m_171481_(-0.5F, -8.8F, 0.8F, 1.0F, 13.0F, 17.0F), PartPose.m_171423_(-0.57F, -1.9F, 2.5F, -1.457F, 0.0F, 0.0F));
      // Second wing, the mirror of armL1: x -3.7 and the last two angles negated. Its children
      // reuse the first wing's child names, but they sit under armL1_2, and no constructor lookup
      // goes below the arm parts.
      PartDefinition armL1_2 = bodyUpper.m_171599_("armL1_2", CubeListBuilder.m_171558_().m_171514_(170, 31).m_171481_(-1.0F, -1.5F, -2.0F, 2.0F, 13.0F, 4.0F), PartPose.m_171423_(-3.7F, -0.7F, 3.0F, 0.1745F, 0.0456F, 1.5359F));
      PartDefinition armL2_2 = armL1_2.m_171599_("armL2", CubeListBuilder.m_171558_().m_171514_(189, 27).m_171481_(-1.0F, -1.5F, -1.4F, 2.0F, 21.0F, 3.0F), PartPose.m_171423_(0.1F, 11.3F, -0.1F, -0.7741F, 0.0F, 0.0F));
      PartDefinition fingerL1_1_2 = armL2_2.m_171599_("fingerL1_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 18.0F, 2.0F), PartPose.m_171423_(0.5F, 19.3F, -0.1F, 0.5918F, -0.0F, 0.0F));
      fingerL1_1_2.m_171599_("fingerL1_2", CubeListBuilder.m_171558_().m_171514_(152, 23).m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 17.0F, 2.0F), PartPose.m_171423_(0.0F, 17.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL1_1_2.m_171599_("membraneL1", CubeListBuilder.m_171558_().m_171514_(54, 73).m_171481_(-0.5F, -1.0F, 0.0F, 1.0F, 33.0F, 18.0F), PartPose.m_171423_(0.5F, 0.4F, -0.5F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL2_1_2 = armL2_2.m_171599_("fingerL2_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 17.0F, 2.0F), PartPose.m_171423_(0.3F, 18.6F, -0.1F, 1.1383F, -0.0F, 0.0F));
      fingerL2_1_2.m_171599_("fingerL2_2", CubeListBuilder.m_171558_().m_171514_(160, 23).m_171481_(-0.48F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(0.0F, 16.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL2_1_2.m_171599_("membraneL2", CubeListBuilder.m_171558_().m_171514_(54, 75).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 32.0F, 18.0F), PartPose.m_171423_(0.5F, 0.4F, -0.9F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL3_1_2 = armL2_2.m_171599_("fingerL3_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(0.2F, 18.3F, -0.1F, 1.7301F, -0.0F, 0.0F));
      fingerL3_1_2.m_171599_("fingerL3_2", CubeListBuilder.m_171558_().m_171514_(151, 52).m_171481_(-0.48F, -0.5F, -1.0F, 1.0F, 15.0F, 2.0F), PartPose.m_171423_(0.0F, 15.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL3_1_2.m_171599_("membraneL3", CubeListBuilder.m_171558_().m_171514_(54, 77).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 30.0F, 18.0F), PartPose.m_171423_(0.5F, 0.2F, -1.1F, 0.0911F, 0.0F, 0.0F));
      PartDefinition fingerL4_1_2 = armL2_2.m_171599_("fingerL4_1", CubeListBuilder.m_171558_().m_171514_(145, 23).m_171481_(-0.5F, -0.5F, -1.0F, 1.0F, 16.0F, 2.0F), PartPose.m_171423_(0.1F, 18.3F, -0.1F, 2.322F, -0.0F, 0.0F));
      fingerL4_1_2.m_171599_("fingerL4_2", CubeListBuilder.m_171558_().m_171514_(151, 52).m_171481_(-0.48F, -0.5F, -1.0F, 1.0F, 15.0F, 2.0F), PartPose.m_171423_(0.0F, 15.4F, 0.1F, 0.1745F, -0.0F, 0.0F));
      fingerL4_1_2.m_171599_("membraneL4", CubeListBuilder.m_171558_().m_171514_(54, 77).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 30.0F, 18.0F), PartPose.m_171423_(0.5F, 0.2F, -1.1F, 0.0873F, 0.0F, 0.0F));
      armL2_2.m_171599_("membraneL5", CubeListBuilder.m_171558_().m_171514_(106, 73).m_171481_(-0.5F, -0.5F, 0.0F, 1.0F, 27.0F, 18.0F), PartPose.m_171423_(0.5F, 17.8F, 2.0F, 2.5042F, 0.0F, 0.0F));
      // Unlike the rest of this wing, the claw chain keeps the m_171480_ call. Its first angle is
      // 3.1416 where the first wing's claw has 0, while the other two angles match.
      PartDefinition ClawL_2 = armL2_2.m_171599_("ClawL", CubeListBuilder.m_171558_().m_171514_(128, 44).m_171480_().m_171481_(-0.3F, -0.8F, -0.5F, 2.0F, 2.0F, 1.0F), PartPose.m_171423_(-0.1F, 19.0F, -1.1F, 3.1416F, 0.6981F, 1.5708F));
      PartDefinition ClawL2_2 = ClawL_2.m_171599_("ClawL2", CubeListBuilder.m_171558_().m_171514_(128, 52).m_171480_().m_171481_(-0.3F, -0.8F, -0.5F, 2.0F, 2.0F, 1.0F), PartPose.m_171423_(2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      ClawL2_2.m_171599_("ClawL3", CubeListBuilder.m_171558_().m_171514_(128, 61).m_171480_().m_171481_(-0.8F, 0.7F, -0.5F, 2.0F, 1.0F, 1.0F), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      armL1_2.m_171599_("membraneL6", CubeListBuilder.m_171558_().m_171514_(153, 78).m_171481_(-0.5F, -8.8F, 0.8F, 1.0F, 13.0F, 17.0F), PartPose.m_171423_(0.57F, -1.9F, 2.5F, -1.457F, 0.0F, 0.0F));

      // The 256 and 128 go in with the mesh as the sheet size that the offsets given to m_171514_
      // above are laid out in. Those offsets reach 189 across and 78 down, so the wing boxes rely
      // on the wider first value.
      return LayerDefinition.m_171565_(mesh, 256, 128);
   }

   /**
    * Per-frame pose update. It starts each part from the values the first pass leaves, then adds
    * idle wing flap, body bob, travelling waves on the tail and neck, a look turn, and a jaw
    * movement. That last step adds 0.05 + (sin(0.2 * age) + 1) * 0.06, which ranges from 0.05 to
    * 0.17 and is never negative, so it only ever opens the jaw past its starting value, with a
    * period of about 31.4 ticks.
    */
   @Override
   public void m_6973_(GodDragonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // Every step below adds with +=, so they all build on what this pass leaves in place.
      // Skipping it would make each call add onto the previous call's result.
      this.root.m_171331_().forEach(ModelPart::m_233569_);

      // Wings flap idly and the body bobs with them.
      float flap = Mth.m_14031_(ageInTicks * 0.3F) * 0.45F;
      // flap is sin(0.3 * age) * 0.45, so it stays within ±0.45 and repeats about every 20.9
      // ticks. At age 5.236, for example, sin(1.571) is 1 and flap is 0.45.
      this.wingA.f_104205_ += flap;
      // Subtracting the same flap mirrors the motion, matching armL1_2's pose, whose third angle
      // is -1.5359 against armL1's 1.5359.
      this.wingB.f_104205_ -= flap;
      // Same phase as the flap, with amplitude 0.4. Because every part hangs under bodyUpper, this
      // offset moves the whole model together.
      this.bodyUpper.f_104201_ += Mth.m_14031_(ageInTicks * 0.3F) * 0.4F;

      // Slow tail/body sway.
      float wave = ageInTicks * 0.1F;
      // Each segment's phase lags the one before it by 0.7. At age 0, tail[0] gets 0, tail[1] gets
      // sin(-0.7) * 0.15 ≈ -0.097 and tail[2] gets sin(-1.4) * 0.15 ≈ -0.148, so the crest travels
      // toward the tip. With wave = 0.1 * age, one cycle takes about 62.8 ticks.
      for (int i = 0; i < tail.length; i++) {
         tail[i].f_104204_ += Mth.m_14031_(wave - i * 0.7F) * 0.15F;
      }
      // A small, slightly leading sway (amplitude 0.05, phase +0.5) on the part the tail hangs
      // from. Its child segments add their own offsets on top of it.
      this.bodyLower.f_104204_ += Mth.m_14031_(wave + 0.5F) * 0.05F;
      for (int i = 0; i < neck.length; i++) {
         // The neck wave runs at 0.8 times the tail's speed, lags 0.5 per segment and has
         // amplitude 0.06. Because the segments are chained, the head inherits the sum of all
         // three.
         neck[i].f_104204_ += Mth.m_14031_(wave * 0.8F - i * 0.5F) * 0.06F;
      }

      // Head and neck turn toward the entity's look direction (degrees to radians, quartered).
      float lookYaw = entity.getLookYaw() * 0.017453292F * 0.25F;
      // 0.017453292 converts degrees to radians and 0.25 takes a quarter. A look yaw of 40 gives
      // 40 × 0.017453292 × 0.25 ≈ 0.1745 for each part.
      float lookPitch = entity.getLookPitch() * 0.017453292F * 0.25F;
      // The quarter share goes to each of the three chained neck segments here and to the head
      // below. The four shares add up to the full look angle: 4 × 0.1745 ≈ 0.698, the 40 from the
      // example.
      for (ModelPart n : neck) {
         n.f_104204_ += lookYaw;
         n.f_104203_ += lookPitch;
      }
      // The head takes the fourth quarter, which completes the look turn on top of what it
      // inherits from Neck3.
      this.head.f_104204_ += lookYaw;
      this.head.f_104203_ += lookPitch;

      // Jaw gently breathes open and shut while idle.
      this.jaw.f_104203_ += 0.05F + (Mth.m_14031_(ageInTicks * 0.2F) + 1.0F) * 0.06F;
   }

   /**
    * Draws only bodyUpper, the root's sole child, so the whole tree is drawn with each parent's
    * transform carried to its children. Light, overlay and colour values are handed on unchanged.
    */
   @Override
   public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                              float red, float green, float blue, float alpha) {
      this.bodyUpper.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
