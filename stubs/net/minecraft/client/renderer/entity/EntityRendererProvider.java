// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        /** Bakes a fresh ModelPart tree from the registered layer definition. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> d = EntityRenderers.LAYERS.get(layer);
            if (d == null) throw new IllegalArgumentException("No model for layer " + layer);
            return d.get().bakeRoot();
        }
    }
}
