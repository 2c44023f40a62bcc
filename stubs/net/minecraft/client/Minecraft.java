// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** The integrated client of one local player (same process as the server). */
public class Minecraft {
    private static Minecraft instance;
    public final Player player;
    public ClientLevel f_91073_;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Entities within this many blocks of the player are drawn. */
    public double renderDistance = 128;

    private Minecraft(Player player) {
        this.player = player;
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context();
        EntityRenderers.PROVIDERS.forEach((t, p) -> renderers.put(t, p.create(ctx)));
        tick();
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Host: starts the client for this player, building the renderers registered so far. */
    public static Minecraft start(Player player) {
        return instance = new Minecraft(player);
    }

    public static void stop() {
        instance = null;
    }

    /** Host: one client tick: follows the player's dimension (a new level drops the old particles), ticks particles. */
    public void tick() {
        if (f_91073_ == null || f_91073_.source != player.m_9236_()) {
            f_91073_ = new ClientLevel(player.m_9236_(), particleEngine);
            particleEngine.particles.clear();
        }
        particleEngine.tick();
    }

    /** Host: draws the entities around the player through their renderers; returns vertices per render type, in draw order. */
    @SuppressWarnings("unchecked")
    public Map<RenderType, Integer> renderFrame() {
        Map<RenderType, Integer> drawn = new LinkedHashMap<>();
        MultiBufferSource buf = t -> (x, y, z, r, g, b, a, u, v, o, l, nx, ny, nz) -> drawn.merge(t, 1, Integer::sum);
        double px = player.m_20185_(), py = player.m_20186_(), pz = player.m_20189_(), d = renderDistance;
        AABB box = new AABB(px - d, py - d, pz - d, px + d, py + d, pz + d);
        for (Entity e : player.m_9236_().m_6443_(Entity.class, box, e -> e != player)) {
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) renderers.get(e.m_6095_());
            if (r == null) continue;
            PoseStack pose = new PoseStack();
            pose.translate(e.m_20185_() - px, e.m_20186_() - py, e.m_20189_() - pz);
            r.render(e, e.m_146908_(), 1, pose, buf, 15728880);
        }
        return drawn;
    }
}
