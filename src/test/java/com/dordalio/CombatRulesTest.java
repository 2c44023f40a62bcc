/*
 * Tests of which mobs may target and damage which around the bosses, run on a live TestHost
 * server. zombie spawns a plain mob, or one carrying SUMMON_TAG that the code treats as a summon;
 * the tests then set targets, deal damage from various sources and check pools, health, combat
 * entries and brain memories. The last test calls DamageUtil.area and hitPhysical directly, with
 * zombies as source and targets.
 */
package com.dordalio;

import static net.minecraft.world.damagesource.DamageTypes.*;
import static net.minecraft.world.entity.ai.memory.MemoryModuleType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.combat.DamageUtil;
import com.dordalio.entity.BossPoolEntity;
import com.dordalio.registry.ModEntities;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class CombatRulesTest {
    @AfterEach void stop() { TestHost.stop(); }

    static Zombie zombie(ServerLevel l, double x, double y, double z, boolean summon) {
        Zombie m = EntityType.ZOMBIE.m_20615_(l);
        m.m_6034_(x, y, z);
        // Tagging before m_7967_ means the level never holds the mob untagged.
        if (summon) m.m_20049_(BossPoolEntity.SUMMON_TAG);
        l.m_7967_(m);
        return m;
    }

    @Test // 12: no mob targets a boss; summons spare each other; a mob hurt by a boss forgets it
    void mobsLeaveBossesAndAlliesAlone() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var l = TestHost.server.m_129880_(e.dimension);
        var d = l.m_8791_(e.dragonId);
        var b = e.bounds;
        var z = zombie(l, b.minX() + 3, b.minY() + 1, b.maxZ() - 3, false);
        var s1 = zombie(l, b.maxX() - 3, b.minY() + 1, b.maxZ() - 3, true);
        var s2 = zombie(l, b.maxX() - 4, b.minY() + 1, b.maxZ() - 3, true);
        // A boss is refused as a target, a summon refuses another summon as its target, but the
        // player is accepted.
        z.m_6710_((BossPoolEntity) d);
        assertNull(z.m_5448_());
        s1.m_6710_(s2);
        assertNull(s1.m_5448_());
        s1.m_6710_(p);
        assertSame(p, s1.m_5448_());
        // A summon's hit on another summon is rejected, leaving it at 20 health.
        assertFalse(s2.m_6469_(l.m_269111_().m_269333_(s1), 4));
        assertEquals(20, s2.getHealth());
        // The zombie is given the dragon in two brain memories; a hit from the dragon must clear
        // both, and 10 ticks later m_21188_ must also be null.
        z.m_6274_().m_21879_(f_26372_, (BossPoolEntity) d);
        z.m_6274_().m_21879_(f_26334_, d.m_20148_());
        assertTrue(z.m_6469_(l.m_269111_().m_269333_((BossPoolEntity) d), 1));
        assertFalse(z.m_6274_().m_21874_(f_26372_) || z.m_6274_().m_21874_(f_26334_));
        TestHost.tick(10);
        assertNull(z.m_21188_());
    }

    @Test // 5: hazards, bosses, summons and zero hits leave the pool alone; i-frames unless the hit bypasses them
    void poolDamageRules() {
        TestHost.start();
        var p = TestHost.login("Steve");
        p.m_20331_(true);
        ServerLevel l = TestHost.server.m_129783_();
        // This dragon stands in the overworld at a fixed point, outside any encounter.
        var d = ModEntities.GOD_DRAGON.get().m_20615_(l);
        d.m_6034_(0, 100, 0);
        l.m_7967_(d);
        var g = ModEntities.DORDALIO_THE_GOD.get().m_20615_(l);
        var ds = l.m_269111_();
        // None of these five sources, nor a hit from Dordalio, one from a summon or a zero amount,
        // may take anything from the 15000 pool.
        for (var k : List.of(FALL, DROWN, f_268612_, f_268613_, f_268576_)) assertFalse(d.m_6469_(ds.source(k, null, null), 50), k.toString());
        assertFalse(d.m_6469_(ds.m_269333_(g), 50));
        assertFalse(d.m_6469_(ds.m_269333_(zombie(l, 0, 64, 0, true)), 50));
        assertFalse(d.m_6469_(ds.playerAttack(p), 0));
        assertEquals(15000, d.getPoolHealth());
        // The first 50 lands, a second one inside the i-frames is refused, fellOutOfWorld still
        // lands, and after 10 ticks another 50 lands: 15000 - 3 * 50 = 14850, with the dragon's
        // health left at 1000.
        assertTrue(d.m_6469_(ds.playerAttack(p), 50));
        assertFalse(d.m_6469_(ds.playerAttack(p), 50));
        assertTrue(d.m_6469_(ds.fellOutOfWorld(), 50));
        TestHost.tick(10);
        assertTrue(d.m_6469_(ds.playerAttack(p), 50));
        assertEquals(14850, d.getPoolHealth());
        assertEquals(1000, d.getHealth());
    }

    @Test // DamageUtil: area hits each valid target in range once, both parts land, then i-frames hold
    void damageUtilRules() {
        TestHost.start();
        ServerLevel l = TestHost.server.m_129783_();
        var src = zombie(l, 0, 64, 0, false);
        var near = zombie(l, 2, 64, 0, false);
        var far = zombie(l, 9, 64, 0, false);
        var ally = zombie(l, 0, 64, 2, true);
        var boss = ModEntities.DORDALIO_THE_GOD.get().m_20615_(l);
        boss.m_6034_(-2, 64, 0);
        l.m_7967_(boss);
        Set<UUID> hit = new HashSet<>();
        Vec3 c = new Vec3(0, 64, 0);
        // With these arguments only near, 2 blocks from c, is hit: far is 9 blocks away, ally
        // carries the summon tag, src is the attacker and the boss's 50000 pool stays whole;
        // near's UUID is added to hit.
        assertEquals(1, DamageUtil.area(l, src, src, c, 5, 2, 3, 0, hit));
        assertEquals(Set.of(near.m_20148_()), hit);
        var en = near.m_21231_().entries;
        // near gets a MOB_ATTACK entry then an INDIRECT_MAGIC entry of 3, so both parts land even
        // though the first starts its i-frames, and f_19802_ is 20 afterwards.
        assertEquals(List.of(MOB_ATTACK, INDIRECT_MAGIC), en.stream().map(x -> x.source().typeKey()).toList());
        assertEquals(3, en.get(1).damage());
        assertEquals(20, near.f_19802_);
        assertTrue(far.m_21231_().entries.isEmpty() && ally.m_21231_().entries.isEmpty() && src.m_21231_().entries.isEmpty());
        assertEquals(50000, boss.getPoolHealth());
        // A further physical hit inside those i-frames is refused.
        assertFalse(DamageUtil.hitPhysical(near, src, 2));
        TestHost.tick(11);
        // After 11 ticks area still hits nobody, because near's UUID is already in hit, so the set
        // keeps a target from being hit twice across calls.
        assertEquals(0, DamageUtil.area(l, src, src, c, 5, 2, 3, 0, hit));
        // With an ItemEntity as the direct source the hit lands with GENERIC type, now that 11
        // ticks have passed.
        var item = new ItemEntity(l, 0, 64, 0, ItemStack.EMPTY);
        assertTrue(DamageUtil.hitPhysical(near, item, 2));
        assertEquals(GENERIC, en.get(2).source().typeKey());
    }
}
