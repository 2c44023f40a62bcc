/*
 * Tests the terrain effects of the later boss phases. tracked reads how many positions
 * TerrainSavedData holds for an encounter's id. pillars scans every block in the inclusive bounds
 * for Blocks.f_50723_, which in the 40×30×40 test arena is 48,000 lookups per call. awaitPillars
 * ticks until every given encounter has tracked terrain.
 */
package com.dordalio;

import static com.dordalio.SummonTest.hitTo;
import static com.dordalio.SummonTest.level;
import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.ArenaBounds;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.summon.TerrainSavedData;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TerrainTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    static int tracked(Encounter e) { return TerrainSavedData.get(level(e)).count(e.id); }

    static int pillars(Encounter e) {
        ArenaBounds b = e.bounds;
        int n = 0;
        for (int x = b.minX(); x <= b.maxX(); x++)
            for (int y = b.minY(); y <= b.maxY(); y++)
                for (int z = b.minZ(); z <= b.maxZ(); z++)
                    if (level(e).m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50723_)) n++;
        return n;
    }

    static void awaitPillars(Encounter... es) {
        // Stops after 3000 ticks so a phase that never builds fails at the assertions instead of
        // hanging.
        for (int i = 0; i < 3000 && List.of(es).stream().anyMatch(e -> tracked(e) == 0); i++) TestHost.tick(1);
    }

    @Test
    void realityBreakRaisesPillarsThatFallAndRageOpensWithLightning() {
        TestHost.start();
        var cfg = DordalioConfig.SERVER;
        // A short cooldown and a short restore delay make pillars appear and expire within the
        // test, and the budget caps each event at 20 blocks.
        cfg.areaMagicCooldown.set(20);
        cfg.terrainRestoreDelayTicks.set(20);
        cfg.terrainMaxBlocksPerEvent.set(20);
        ServerPlayer p = TestHost.login("Steve");
        Encounter e = TestHost.fight(p);
        // A pool at 0.3 lies between the 0.40 and 0.15 thresholds.
        hitTo(e, p, 0.3);
        TestHost.tick(2);
        assertEquals(EncounterPhase.REALITY_BREAK, e.phase);
        awaitPillars(e);
        int n = pillars(e);
        assertTrue(n > 0 && n <= 20, "within the per-event budget: " + n);
        // Every pillar block found in the world must be tracked, and nothing else may be.
        assertEquals(n, tracked(e));
        // With terrain effects switched off, 200 ticks must remove all pillars and all tracking.
        cfg.terrainEffectsEnabled.set(false);
        TestHost.tick(200);
        assertEquals(0, pillars(e));
        assertEquals(0, tracked(e));

        // Dropping to 0.1, below 0.15, must at once place three visual-only bolts 6 blocks from
        // the boss horizontally.
        hitTo(e, p, 0.1);
        assertEquals(EncounterPhase.GOD_RAGE, e.phase);
        Entity boss = level(e).m_8791_(e.bossId);
        List<Entity> bolts = level(e).getAllEntities().stream().filter(x -> x instanceof LightningBolt).toList();
        assertEquals(3, bolts.size());
        for (Entity b : bolts) {
            assertTrue(((LightningBolt) b).isVisualOnly());
            assertEquals(6, Math.hypot(b.m_20185_() - boss.m_20185_(), b.m_20189_() - boss.m_20189_()), 0.01);
        }
    }

    @Test
    void pillarsStandingAtTheEndFollowRestoreTerrainOnEnd() {
        TestHost.start();
        var cfg = DordalioConfig.SERVER;
        cfg.areaMagicCooldown.set(20);
        // A 6000-tick delay keeps the pillars standing until the encounter ends.
        cfg.terrainRestoreDelayTicks.set(6000);
        ServerPlayer a = TestHost.login("Alex"), b = TestHost.login("Steve");
        // Steve is moved 1000 blocks away first so that Alex's fight does not enroll him, which
        // gives two separate encounters.
        b.m_6027_(1000, 64, 1000);
        Encounter ea = TestHost.fight(a), eb = TestHost.fight(b);
        assertNotSame(ea, eb);
        hitTo(ea, a, 0.3);
        hitTo(eb, b, 0.3);
        awaitPillars(ea, eb);
        assertTrue(pillars(ea) > 0 && pillars(eb) > 0);
        cfg.restoreTerrainOnEnd.set(false);
        // Ending ea with restore off leaves its blocks in place, and ending eb with restore on
        // clears them. The final check shows that tracking is dropped for both encounters either
        // way.
        hitTo(ea, a, 0);
        assertTrue(pillars(ea) > 0, "kept with restoreTerrainOnEnd = false");
        cfg.restoreTerrainOnEnd.set(true);
        hitTo(eb, b, 0);
        assertEquals(0, pillars(eb));
        assertEquals(0, tracked(ea) + tracked(eb));
    }
}
