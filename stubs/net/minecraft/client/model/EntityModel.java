// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    protected EntityModel() {
        super(RenderType::m_110458_);
    }

    /** Poses the parts: (entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch in degrees). */
    public abstract void m_6973_(T e, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch);
}
