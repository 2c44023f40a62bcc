/*
 * Tests three features against a running test host: the Lycanites compatibility report written to
 * System.err, the boss dialogue sent to participants during a fight, and the ranges and defaults
 * of the server config spec. Each test starts the host itself, and the @AfterEach hook stops it,
 * so config values and server state do not carry over between tests. log captures stderr around a
 * call, hit applies scaled damage to an entity and then ticks, and line turns a DialogueLine into
 * its translated text.
 */
package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.dialogue.*;
import com.dordalio.summon.LycanitesCompat;
import java.io.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.ForgeConfigSpec.*;
import org.junit.jupiter.api.*;

class ConfigTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    /**
     * Redirects System.err into a buffer with auto-flush so every write lands before it is read.
     * The finally block restores the old stream even if the call throws, so later output still
     * reaches the console.
     */
    static String log(Runnable r) {
        var err = System.err;
        var b = new ByteArrayOutputStream();
        System.setErr(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setErr(err);
        }
        return b.toString();
    }

    /**
     * The damage is a fraction of the configured dordalioMaxHealth: with a maximum of 400, frac
     * 0.25 deals 100. The 20 ticks that follow let any phase change and its dialogue run before
     * the next hit.
     */
    static void hit(Entity boss, ServerPlayer p, double frac) {
        boss.m_6469_(p.m_9236_().m_269111_().playerAttack(p), (float) (frac * DordalioConfig.SERVER.dordalioMaxHealth.get()));
        TestHost.tick(20);
    }

    /**
     * Builds the key from the lowercased enum name, so PHASE3 reads "dialogue.dordalio.phase3".
     * Expected text therefore comes from the lang file rather than being written into the test.
     */
    static String line(DialogueLine l) {
        return Component.m_237115_("dialogue.dordalio." + l.name().toLowerCase()).getString();
    }

    // 21: server start logs that Lycanites is absent; with a loaded mod id the report lists its entity ids
    @Test
    void lycanitesReport() {
        assertTrue(log(TestHost::start).contains("Lycanites Mobs ('lycanitesmobs') is not loaded"));
        // Pointing the mod id at this mod makes the report list this mod's own three entity types,
        // because Lycanites is absent.
        DordalioConfig.SERVER.lycanitesModId.set("dordalio");
        assertTrue(log(LycanitesCompat::logRegisteredTypes).contains("Registered entity types from dordalio (3): "
                + "dordalio:dordalio_the_god, dordalio:god_dragon, dordalio:god_fireball"));
    }

    // 24: each phase change and the death say their line once to the participant, text from the lang file
    @Test
    void dialogue() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var lvl = TestHost.server.m_129880_(e.dimension);
        var boss = lvl.m_8791_(e.bossId);
        // The dragon takes twice the boss maximum before Dordalio is touched.
        hit(lvl.m_8791_(e.dragonId), p, 2);
        // From full health the fractions leave 0.6, 0.35, 0.10 and then below zero. Against the
        // default thresholds 0.65, 0.40 and 0.15, each hit crosses exactly one threshold and the
        // last one kills.
        for (double f : new double[] {0.4, 0.25, 0.25, 1}) hit(boss, p, f);
        var said = p.messages.stream().map(Component::getString).filter(s -> s.startsWith("Dordalio:")).toList();
        // Expects every DialogueLine in declaration order, so reordering the enum changes what
        // this test requires.
        assertEquals(Arrays.stream(DialogueLine.values()).map(ConfigTest::line).toList(), said);
        assertEquals("Dordalio: You dare summon a god, mortal? My dragon will burn you to ash!", said.get(0));
    }

    // 24: a line already said is not repeated; an offline participant gets nothing
    @Test
    void dialogueOnce() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var a = TestHost.login("Alex");
        // Alex is logged out but still added to the participants, so the send has to skip a
        // participant who is not online.
        TestHost.server.m_6846_().logout(a);
        e.participants.put(a.m_20148_(), e.returnPoint);
        // Baselines taken here limit the comparison to messages sent after this point.
        int n = p.messages.size(), m = a.messages.size();
        var lvl = TestHost.server.m_129880_(e.dimension);
        DialogueManager.sendOnce(e, lvl, DialogueLine.PHASE3);
        DialogueManager.sendOnce(e, lvl, DialogueLine.PHASE3);
        assertEquals(List.of(line(DialogueLine.PHASE3)), p.messages.subList(n, p.messages.size()).stream().map(Component::getString).toList());
        assertEquals(m, a.messages.size());
    }

    // 25: the loaded config holds every option at a default inside its range; defaults agree; thresholds sorted
    @Test
    void serverConfig() throws Exception {
        TestHost.start();
        var values = DordalioConfig.SERVER_SPEC.getValues();
        for (var en : values.entrySet()) {
            String k = en.getKey();
            // Every int and double option must have min below max and a default inside [min, max].
            if (en.getValue() instanceof IntValue v) assertTrue(v.min < v.max && v.min <= v.getDefault() && v.getDefault() <= v.max, k);
            if (en.getValue() instanceof DoubleValue v) assertTrue(v.min < v.max && v.min <= v.getDefault() && v.getDefault() <= v.max, k);
        }
        var c = DordalioConfig.SERVER;
        Set<Object> fields = new HashSet<>();
        // Uses reflection over the public fields of Server, so each public field must hold a spec
        // value and each spec value must have a field.
        for (var f : DordalioConfig.Server.class.getFields()) fields.add(f.get(c));
        assertEquals(fields, new HashSet<>(values.values()));
        // Checked for both the minima and the defaults, so that the step between slots exceeds an
        // arena's footprint.
        assertTrue(c.arenaSlotSpacing.min > Math.max(c.arenaWidth.min, c.arenaDepth.min));
        assertTrue(c.arenaSlotSpacing.getDefault() > Math.max(c.arenaWidth.getDefault(), c.arenaDepth.getDefault()));
        assertTrue(c.godFragmentMin.getDefault() <= c.godFragmentMax.getDefault());
        assertTrue(c.summonMinDistance.getDefault() < c.summonMaxDistance.getDefault());
        assertArrayEquals(new double[] {0.65, 0.40, 0.15}, DordalioConfig.phaseThresholds());
        // Sets the three thresholds out of order; phaseThresholds still returns them in descending
        // order.
        c.phase3Threshold.set(0.1);
        c.phase4Threshold.set(0.9);
        c.phase5Threshold.set(0.5);
        assertArrayEquals(new double[] {0.9, 0.5, 0.1}, DordalioConfig.phaseThresholds());
    }
}
