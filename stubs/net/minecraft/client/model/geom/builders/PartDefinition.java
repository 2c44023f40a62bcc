// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<float[]> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<float[]> boxes, PartPose pose) {
        this.boxes = boxes;
        this.pose = pose;
    }

    /** Adds a child; replacing one keeps the old one's children. */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition d = new PartDefinition(List.copyOf(cubes.boxes), pose);
        PartDefinition old = children.put(name, d);
        if (old != null) d.children.putAll(old.children);
        return d;
    }

    public ModelPart bake(int texW, int texH) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((k, d) -> parts.put(k, d.bake(texW, texH)));
        // Each cube keeps only its texture offset divided by the texture size; the game's bake
        // builds per-face texture coordinates instead.
        return new ModelPart(boxes.stream().map(b -> new ModelPart.Cube(b[0], b[1], b[2], b[0] + b[3], b[1] + b[4], b[2] + b[5],
                b[6] / texW, b[7] / texH, b[8] != 0)).toList(), parts, pose);
    }
}
