// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.particle;

import com.google.gson.JsonParser;
import java.io.*;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** The sprites of a particle type, by name, in order. */
public class SpriteSet {
    public final List<ResourceLocation> sprites = new ArrayList<>();

    /** Reads "textures" of assets/<ns>/particles/<path>.json on the classpath; empty when absent. */
    public static SpriteSet load(ResourceLocation id) {
        SpriteSet s = new SpriteSet();
        if (id == null) return s;
        try (InputStream in = SpriteSet.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/particles/" + id.getPath() + ".json")) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject().getAsJsonArray("textures")
                    .forEach(t -> s.sprites.add(t.getAsString().contains(":") ? new ResourceLocation(t.getAsString()) : new ResourceLocation("minecraft", t.getAsString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    /** The sprite for this point of the particle's life (first at age 0, last at the end); null when empty. */
    public ResourceLocation get(int age, int lifetime) {
        int n = sprites.size() - 1;
        return n < 0 ? null : sprites.get(Math.min(n, Math.max(0, age * n / Math.max(1, lifetime))));
    }
}
