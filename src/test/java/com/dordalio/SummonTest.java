/*
 * Tests the mob summoning of the portal invasion phase and the parsing of the summon pool config.
 * level resolves an encounter's dimension to its ServerLevel. hitTo first finishes the dragon if
 * it still lives, then sets Dordalio's pool to a chosen fraction; TerrainTest reuses both helpers.
 */
package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.entity.BossPoolEntity;
import com.dordalio.summon.SummonPool;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SummonTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    static ServerLevel level(Encounter e) { return TestHost.server.m_129880_(e.dimension); }

    /** Kills the dragon if alive, then hits Dordalio down to frac of its pool. */
    static void hitTo(Encounter e, ServerPlayer p, double frac) {
        ServerLevel l = level(e);
        // The dragon is only struck while it is alive, so calls after the first skip straight to
        // the boss.
        if (l.m_8791_(e.dragonId) instanceof BossPoolEntity d && d.m_6084_()) {
            d.m_6469_(l.m_269111_().playerAttack(p), 1e7f);
            TestHost.tick(20);
        }
        BossPoolEntity b = (BossPoolEntity) l.m_8791_(e.bossId);
        // The damage is the current pool minus the target: a pool at 800 of 1000 with frac 0.5
        // takes 800 - 500 = 300. frac 0 drains the whole pool.
        b.m_6469_(l.m_269111_().playerAttack(p), b.getPoolHealth() - (float) (frac * b.getPoolMax()));
        TestHost.tick(1);
    }

    @Test
    void portalInvasionSummonsCappedPoolMobs() {
        TestHost.start();
        var cfg = DordalioConfig.SERVER;
        ServerPlayer p = TestHost.login("Steve");
        Encounter e = TestHost.fight(p);
        // Set after the fight has begun; the limits apply from the next summon attempt.
        cfg.summonCooldown.set(40);
        cfg.maxActiveSummons.set(2);
        cfg.maxBossMobs.set(0);
        hitTo(e, p, 0.5);
        TestHost.tick(5);
        // A pool at 0.5 lies between the 0.65 and 0.40 thresholds.
        assertEquals(EncounterPhase.PORTAL_INVASION, e.phase);
        TestHost.tick(400);
        // Four hundred ticks produce no summons with the boss-mob cap at 0.
        assertTrue(e.summons.isEmpty(), "maxBossMobs = 0 refuses the default pool's Withers");
        cfg.maxBossMobs.set(12);
        TestHost.tick(400);
        // With the boss cap raised, maxActiveSummons still holds the count at 2.
        assertEquals(2, e.summons.size());
        for (UUID id : e.summons) {
            Mob m = (Mob) level(e).m_8791_(id);
            assertInstanceOf(WitherBoss.class, m);
            assertTrue(m.m_19880_().contains(BossPoolEntity.SUMMON_TAG));
            assertSame(p, m.m_5448_());
            double d = Math.hypot(m.m_20185_() - p.m_20185_(), m.m_20189_() - p.m_20189_());
            // Horizontal distance only, strictly between 7 and 29 blocks.
            assertTrue(d > 7 && d < 29, "portal near the player: " + d);
        }
        Mob m = (Mob) level(e).m_8791_(e.summons.iterator().next());
        // A summon pushed 20 blocks outside the bounds must be back inside, with no margin, within
        // 20 ticks.
        m.m_6027_(e.bounds.maxX() + 20, m.m_20186_(), e.bounds.minZ() - 20);
        TestHost.tick(20);
        assertTrue(e.bounds.containsInterior(m.m_20182_(), 0));
    }

    @Test
    void poolParsesWeightsAndSkipsInvalidLinesOnce() {
        TestHost.start();
        // Only "minecraft:zombie|3" and the trimmed " minecraft:wither " survive, giving a pool
        // size of 2. The other eight lines here plus the single Lycanites line make 9 skip
        // warnings: bad syntax, a non-numeric weight, a zero weight, an unknown id, the player
        // type and the mod's own three entities.
        DordalioConfig.SERVER.vanillaSummonPool.set(List.of("minecraft:zombie|3", " minecraft:wither ", "Bad Id q7!",
                "minecraft:zombie|q7", "minecraft:zombie|00", "minecraft:unicorn_q7", "minecraft:player ",
                "dordalio:dordalio_the_god|7", "dordalio:god_dragon|7", "dordalio:god_fireball|7"));
        DordalioConfig.SERVER.lycanitesSummonPool.set(List.of("minecraft:zombie|-07"));
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        SummonPool pool;
        try {
            pool = SummonPool.build();
            // The second build must log nothing new, because the count of 9 covers both builds.
            SummonPool.build();
        } finally {
            System.setErr(err);
        }
        assertEquals(2, pool.size());
        // A limit of -1 keeps the trailing empty piece, so length - 1 equals the number of
        // occurrences.
        assertEquals(9, out.toString().split("Skipping invalid", -1).length - 1, out.toString());
        RandomSource r = RandomSource.create(7);
        int zombies = 0;
        // The seeded RandomSource makes the 4000 draws repeatable. Weights of 3 and 1 expect about
        // 3000 zombies, and the window is ±200.
        for (int i = 0; i < 4000; i++) if (pool.pick(r).type() == EntityType.ZOMBIE) zombies++;
        assertTrue(zombies > 2800 && zombies < 3200, "weights 3:1 -> " + zombies);
        DordalioConfig.SERVER.vanillaSummonPool.set(List.of());
        DordalioConfig.SERVER.lycanitesSummonPool.set(List.of());
        // With both lists empty the pool is empty and pick returns null.
        assertTrue(SummonPool.build().isEmpty());
        assertNull(SummonPool.build().pick(r));
    }
}
