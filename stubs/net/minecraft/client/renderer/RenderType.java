// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A render state by name, with the texture it draws. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
