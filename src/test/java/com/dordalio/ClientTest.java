/*
 * Client-side tests that run a server and a client view of one logged-in player, then inspect what
 * the client produces: particles spawned by PortalFxPacket, the render types and vertices emitted
 * when drawing the bosses, and the packet's encode and decode. fx clears the particle list before
 * sending one packet, so each call sees only the particles of its own packet. draw renders one
 * entity into a map from render type text to vertex positions with light, which later assertions
 * compare across poses.
 */
package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.client.GreenPortalParticle;
import com.dordalio.entity.GodDragonEntity;
import com.dordalio.network.*;
import com.dordalio.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import io.netty.buffer.Unpooled;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;

class ClientTest {
    /**
     * T is the texture path prefix inside a render type's string form, and CUT puts the cutout
     * render type name in front of it, so keys like CUT + "god_dragon.png]" match a render type's
     * toString.
     */
    static final String T = "[dordalio:textures/entity/", CUT = "entity_cutout_no_cull" + T;

    @AfterEach
    void stop() { TestHost.stop(); }

    /**
     * The packet goes out from a point dx along x, while its own position is the player raised by
     * 3; with a range of 32 a sender 40 blocks away reaches no one. Every spawned particle is cast
     * to GreenPortalParticle, so a particle of any other kind fails the test.
     */
    static List<GreenPortalParticle> fx(ServerPlayer p, double dx, int mode, float progress) {
        var ps = Minecraft.m_91087_().particleEngine.particles;
        ps.clear();
        DordalioNetwork.sendNear(p.m_284548_(), p.m_20185_() + dx, p.m_20186_() + 3, p.m_20189_(), 32,
                new PortalFxPacket((byte) mode, p.m_20185_(), p.m_20186_() + 3, p.m_20189_(), 90, 2, progress, 1));
        return ps.stream().map(GreenPortalParticle.class::cast).toList();
    }

    /**
     * Distance from the effect centre, the player raised by 3; flat drops the vertical part, for
     * rings checked only in the horizontal plane.
     */
    static double dist(ServerPlayer p, GreenPortalParticle q, boolean flat) {
        double dx = q.x - p.m_20185_(), dy = flat ? 0 : q.y - p.m_20186_() - 3, dz = q.z - p.m_20189_();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Every vertex consumer records x, y, z and the light value per render type and ignores
     * colour, uv, overlay and normal; LinkedHashMap keeps render types in the order they are first
     * drawn.
     */
    @SuppressWarnings("unchecked")
    static Map<String, List<float[]>> draw(Entity e, int light) {
        Map<String, List<float[]>> out = new LinkedHashMap<>();
        ((EntityRenderer<Entity>) Minecraft.m_91087_().renderers.get(e.m_6095_())).render(e, 0, 1, new PoseStack(),
                t -> (x, y, z, r, g, b, a, u, v, o, l, nx, ny, nz) ->
                        out.computeIfAbsent(t.toString(), k -> new ArrayList<>()).add(new float[]{x, y, z, l}), light);
        return out;
    }

    // 22: a portal packet near the client's player draws a green ring and spiral whose particles age, fade and die
    @Test
    void portalEffects() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var mc = Minecraft.start(p);
        // Mode 0 at progress 0.5 expects 10 ring particles exactly 2 from the centre and 11 spiral
        // particles between 0.5 and 2 out, all at the player's own x.
        var ps = fx(p, 0, 0, 0.5f);
        assertEquals(10 + 11, ps.size());
        assertEquals(10, ps.stream().filter(q -> Math.abs(dist(p, q, false) - 2) < 1e-4).count());
        for (var q : ps) {
            assertTrue(dist(p, q, false) > 0.5 - 1e-4 && dist(p, q, false) < 2 + 1e-4 && Math.abs(q.x - p.m_20185_()) < 1e-6);
            assertTrue(q.f_107228_ > q.f_107227_ && q.f_107228_ > q.f_107229_);
            assertEquals("dordalio:green_portal_0", q.sprite.toString());
        }
        mc.tick();
        // After one tick f_107230_ must equal 1 - 1/f_107225_; for a particle with f_107225_ of 20
        // that is 0.95.
        for (var q : ps) assertEquals(1 - 1f / q.f_107225_, q.f_107230_, 1e-6);
        // 15 ticks in all take every particle below 0.5 and past sprite frame _0; by 30 ticks the
        // list is empty.
        for (int i = 0; i < 14; i++) mc.tick();
        for (var q : ps) assertTrue(q.f_107230_ < 0.5 && !q.sprite.toString().endsWith("_0"));
        for (int i = 0; i < 15; i++) mc.tick();
        assertTrue(mc.particleEngine.particles.isEmpty());
    }

    // 22: burst, rising ring and sparse ring patterns; unknown modes and far packets draw nothing; the packet round-trips
    @Test
    void portalModes() {
        TestHost.start();
        var p = TestHost.login("Steve");
        Minecraft.start(p);
        // Burst particles all start at the player's y plus 2, not the packet's plus 3, with no
        // horizontal offset, and the vector (f_107215_, f_107216_ - 0.05, f_107217_) must have
        // length between 0.15 and 0.4.
        var burst = fx(p, 0, 1, 0);
        assertEquals(60, burst.size());
        for (var q : burst) {
            assertEquals(p.m_20186_() + 2, q.y, 1e-9);
            double s = Math.sqrt(q.f_107215_ * q.f_107215_ + Math.pow(q.f_107216_ - 0.05, 2) + q.f_107217_ * q.f_107217_);
            assertTrue(s >= 0.15 - 1e-6 && s <= 0.4 + 1e-6 && dist(p, q, true) < 1e-9);
        }
        // Mode 2 gives 14 particles on a flat ring of radius 2, each with f_107216_ of at least
        // 0.04 and zero f_107215_ and f_107217_.
        var rising = fx(p, 0, 2, 0);
        assertEquals(14, rising.size());
        for (var q : rising)
            assertTrue(Math.abs(dist(p, q, true) - 2) < 1e-6 && q.f_107216_ >= 0.04 && q.f_107215_ == 0 && q.f_107217_ == 0);
        // Mode 3 depends on progress: 6 particles at 1, only 2 at 0, each exactly 2 from the
        // centre with f_107216_ of 0.02.
        assertEquals(6, fx(p, 0, 3, 1).size());
        var sparse = fx(p, 0, 3, 0);
        assertEquals(2, sparse.size());
        for (var q : sparse) assertTrue(Math.abs(dist(p, q, false) - 2) < 1e-4 && q.f_107216_ == 0.02);
        // An unknown mode 4 spawns nothing, and so does a valid burst sent from 40 blocks off.
        assertEquals(0, fx(p, 0, 4, 1).size());
        assertEquals(0, fx(p, 40, 1, 1).size());
        // Unusual values such as z of 1e7 and negative floats check that each field survives
        // encode then decode; the equality check relies on PortalFxPacket's equals.
        var pk = new PortalFxPacket((byte) 3, -12.5, 70.25, 1e7, -45.5f, 2.5f, 0.75f, 0.05f);
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        PortalFxPacket.encode(pk, buf);
        assertEquals(pk, PortalFxPacket.decode(buf));
    }

    // 23: the client draws Dordalio and the armoured, glowing-eyed dragon of a fight; a fireball draws nothing
    @Test
    void rendersBosses() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var mc = Minecraft.start(p);
        // The count d for the dragon's base texture is read from the frame and then required of
        // every armour piece and the eyes layer, while Dordalio must draw 144 vertices; TreeMap
        // order makes the maps compare equal regardless of draw order.
        var drawn = mc.renderFrame();
        Map<String, Integer> got = new TreeMap<>();
        drawn.forEach((t, n) -> got.put(t.toString(), n));
        int d = got.get(CUT + "god_dragon.png]");
        Map<String, Integer> want = new TreeMap<>(Map.of(CUT + "dordalio_the_god.png]", 6 * 24, "eyes" + T + "god_dragon_eyes.png]", d));
        for (var s : List.of("head", "neck", "body", "tail")) want.put(CUT + "god_dragon_armor_" + s + ".png]", d);
        want.put(CUT + "god_dragon.png]", d);
        assertEquals(want, got);
        // Each drawn render type's texture must exist as a resource under /assets/dordalio/.
        drawn.keySet().forEach(t -> assertNotNull(getClass().getResource("/assets/dordalio/" + t.texture().getPath()), t.toString()));
        var lvl = TestHost.server.m_129880_(e.dimension);
        var ball = ModEntities.GOD_FIREBALL.get().m_20615_(lvl);
        ball.m_6034_(p.m_20185_(), p.m_20186_() + 2, p.m_20189_());
        lvl.m_7967_(ball);
        // A spawned fireball uses NoopRenderer, and the next frame must equal the first, so it
        // adds no vertices.
        assertInstanceOf(NoopRenderer.class, mc.renderers.get(ball.m_6095_()));
        assertEquals(drawn, mc.renderFrame());
    }

    // 23: Dordalio is a humanoid 6.25x tall; the dragon's head follows the synced look angles, its body tilts by pitch
    @Test
    void bossModels() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        TestHost.tick(20);
        Minecraft.start(p);
        var lvl = TestHost.server.m_129880_(e.dimension);
        var god = ModEntities.DORDALIO_THE_GOD.get().m_20615_(lvl);
        god.m_146922_(180);
        god.f_20883_ = 180;
        // With yaw 180, Dordalio's lowest and highest vertices must be 12.5 apart in y.
        var ys = draw(god, 0).get(CUT + "dordalio_the_god.png]").stream().map(v -> (double) v[1]).toList();
        assertEquals(12.5, Collections.max(ys) - Collections.min(ys), 1e-3);
        var fought = (GodDragonEntity) lvl.m_8791_(e.dragonId);
        var fresh = ModEntities.GOD_DRAGON.get().m_20615_(lvl);
        // The fought dragon has a non-zero getLookPitch after 20 ticks; both dragons are then
        // given tick count 0, yaw 180 and pitch 0, so only the synced look angles differ.
        assertNotEquals(0, fought.getLookPitch());
        for (var g : List.of(fought, fresh)) {
            g.f_19797_ = 0;
            g.m_146922_(180);
            g.f_20883_ = 180;
            g.m_146926_(0);
        }
        var a = draw(fresh, 0);
        var b = draw(fought, 0).get(CUT + "god_dragon.png]");
        var base = a.get(CUT + "god_dragon.png]");
        // Some vertices but fewer than half must differ, so the head follows the look angles while
        // most of the body stays put.
        long moved = java.util.stream.IntStream.range(0, base.size()).filter(i -> !Arrays.equals(base.get(i), b.get(i))).count();
        assertTrue(moved > 0 && moved < base.size() / 2, "moved " + moved);
        // Every plain layer keeps the light 0 passed in, while the eyes layer is drawn at
        // 15728640.
        a.forEach((t, vs) -> vs.forEach(v -> assertEquals(t.startsWith("eyes") ? 15728640 : 0, v[3], t)));
        // At pitch 30 each vertex must equal the base vertex rotated 30 degrees about x within
        // 0.001, so the whole body tilts as one.
        fresh.m_146926_(30);
        var c = draw(fresh, 0).get(CUT + "god_dragon.png]");
        for (int i = 0; i < c.size(); i++) {
            var r = new Vector3f(base.get(i)[0], base.get(i)[1], base.get(i)[2]).rotateX((float) Math.toRadians(30));
            assertEquals(0, r.distance(c.get(i)[0], c.get(i)[1], c.get(i)[2]), 1e-3);
        }
    }
}
