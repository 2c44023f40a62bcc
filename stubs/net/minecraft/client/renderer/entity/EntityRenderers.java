// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EntityType;

/** What EntityRenderersEvent received: renderer providers by type, layer definitions (plus the vanilla zombie mesh). */
public class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>(
            Map.of(ModelLayers.f_171223_, () -> LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64)));
}
