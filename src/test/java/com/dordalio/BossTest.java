/*
 * Integration tests that start a server through TestHost, log a player in, open a fight and then
 * drive the dragon and Dordalio with direct hits and ticks. The static helpers find the
 * encounter's level and entities from the dimension and ids the Encounter stores, read the private
 * boss bar by reflection, and search the player's combat entries for a hit of an exact amount from
 * an exact entity. tankFight gives each attack kind its own damage value so an amount identifies
 * the attack, and raises the player's health so they survive long runs.
 */
package com.dordalio;

import static com.dordalio.encounter.EncounterPhase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.entity.*;
import com.dordalio.entity.projectile.GodFireballEntity;
import com.dordalio.registry.*;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.*;

class BossTest {
    /**
     * Runs after every test, so each test begins by calling TestHost.start itself.
     */
    @AfterEach void stop() { TestHost.stop(); }

    static DordalioConfig.Server cfg() { return DordalioConfig.SERVER; }
    /**
     * The encounter records its dimension key, so its level is fetched from the server by that key
     * rather than taken to be the overworld.
     */
    static ServerLevel lvl(Encounter e) { return TestHost.server.m_129880_(e.dimension); }
    /**
     * The encounter keeps UUIDs, not entity references, so both lookups resolve the ids in the
     * encounter's level and cast the result.
     */
    static GodDragonEntity dragon(Encounter e) { return (GodDragonEntity) lvl(e).m_8791_(e.dragonId); }
    static DordalioTheGodEntity god(Encounter e) { return (DordalioTheGodEntity) lvl(e).m_8791_(e.bossId); }
    /**
     * Returns what m_6469_ returns for a player attack of amount a; the tests treat true as the
     * hit being accepted.
     */
    static boolean hit(LivingEntity b, ServerPlayer p, float a) { return b.m_6469_(p.m_9236_().m_269111_().playerAttack(p), a); }

    /**
     * Builds the key the way DialogueManager does, from the lower-case line name, and compares
     * rendered text, so a line counts as said when any received message renders the same.
     */
    static boolean said(ServerPlayer p, String line) {
        String s = Component.m_237115_("dialogue.dordalio." + line).getString();
        return p.messages.stream().anyMatch(c -> c.getString().equals(s));
    }

    /**
     * getDeclaredField only sees fields declared by the exact class it is called on, so the lookup
     * goes through BossPoolEntity, which lets it read the bar of the dragon and the god alike.
     */
    static ServerBossEvent bar(BossPoolEntity b) throws Exception {
        var f = BossPoolEntity.class.getDeclaredField("bossEvent");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(b);
    }

    /**
     * Damage values 2 to 7 are all distinct, so took can tell attacks apart by amount; for example
     * a hit of 5 from Dordalio is the slam. The config is set before TestHost.fight, and the
     * player is then set to 1024 health so hundreds of ticks of hits do not kill them.
     */
    static Encounter tankFight(ServerPlayer p) {
        cfg().physicalDamage.set(2.0); cfg().magicalDamage.set(3.0); cfg().dordalioMeleeDamage.set(4.0);
        cfg().slamDamage.set(5.0); cfg().areaMagicDamage.set(6.0); cfg().lightningDamage.set(7.0);
        Encounter e = TestHost.fight(p);
        p.m_20331_(false);
        p.m_21195_(MobEffects.f_19606_);
        p.m_21051_(Attributes.f_22276_).setBaseValue(1024);
        p.m_21153_(1024);
        return e;
    }

    /**
     * Matching on the direct entity as well as the amount separates a fireball's explosion from
     * the dragon's own blast, since both deal 3.
     */
    static boolean took(ServerPlayer p, Entity direct, double dmg) {
        return p.m_21231_().entries.stream().anyMatch(h -> h.source().m_7640_() == direct && h.damage() == dmg);
    }

    @Test // 5: the pool and the bar take the hit, the rider's hit goes to the dragon; both survive save/load
    void hitDrainsPoolAndBossBar() throws Exception {
        TestHost.start();
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var d = dragon(e);
        var g = god(e);
        // The dragon's own health is recorded to show that a hit lands only on a pool: 500 aimed
        // at the god comes off the dragon's 15000 pool, leaving 14500, while the god's 50000 pool
        // and the dragon's health stay unchanged.
        float hp = d.getHealth();
        assertTrue(hit(g, p, 500));
        assertEquals(14500, d.getPoolHealth());
        assertEquals(50000, g.getPoolHealth());
        assertEquals(hp, d.getHealth());
        var bar = bar(d);
        // Name and progress both come from the pool: 14500 / 15000 gives about 0.9667.
        assertEquals("God Dragon  14500 / 15000", bar.getName().getString());
        assertEquals(14500 / 15000f, bar.getProgress(), 1e-6);
        assertTrue(bar.getPlayers().contains(p));
        // A fresh entity loaded from the saved tag must restore pool value, max and encounter id,
        // and its own bar must already show the loaded values.
        var copy = ModEntities.GOD_DRAGON.get().m_20615_(lvl(e));
        copy.load(d.saveWithoutId(new CompoundTag()));
        assertEquals(14500, copy.getPoolHealth());
        assertEquals(15000, copy.getPoolMax());
        assertEquals(e.id, copy.getEncounterId());
        assertEquals("God Dragon  14500 / 15000", bar(copy).getName().getString());
    }

    @Test // 6: the dragon shoots exploding fireballs and charges a blast at its target
    void dragonFightsThePlayer() {
        TestHost.start();
        TestHost.fullArena();
        var p = TestHost.login("Steve");
        var e = tankFight(p);
        var d = dragon(e);
        Set<Entity> balls = new HashSet<>();
        // Sampling every tick for 400 ticks catches each fireball while it exists; the Set counts
        // each entity once however many ticks it is seen.
        for (int i = 0; i < 400; i++) {
            TestHost.tick(1);
            lvl(e).getAllEntities().stream().filter(x -> x instanceof GodFireballEntity).forEach(balls::add);
        }
        assertTrue(balls.size() >= 3, "fireballs: " + balls.size());
        // With magicalDamage at 3, a 3-point hit whose direct source is a fireball marks an
        // explosion, and one whose direct source is the dragon marks the charged blast.
        assertTrue(balls.stream().anyMatch(b -> took(p, b, 3)), "a fireball explosion hit the player");
        assertTrue(took(p, d, 3), "the charged blast hit the player");
        assertTrue(p.getHealth() < 1024);
    }

    @Test // 6: the fireball cooldown comes from the config
    void fireballCooldownFromConfig() {
        TestHost.start();
        // A 24000-tick cooldown outlasts the 400 ticks run, so exactly one fireball may appear.
        cfg().fireballCooldown.set(24000);
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        Set<Entity> balls = new HashSet<>();
        for (int i = 0; i < 400; i++) {
            TestHost.tick(1);
            lvl(e).getAllEntities().stream().filter(x -> x instanceof GodFireballEntity).forEach(balls::add);
        }
        assertEquals(1, balls.size());
    }

    @Test // 7: the dragon's pool runs out: GOD_UNLEASHED, Dordalio dismounts, PHASE2, a fragment drops
    void dragonDownUnleashesTheGod() {
        TestHost.start();
        // A 100-point dragon pool lets a single 100-point hit empty it.
        cfg().dragonMaxHealth.set(100.0);
        cfg().dragonDropsLoot.set(true);
        var p = TestHost.login("Steve");
        var e = TestHost.fight(p);
        var d = dragon(e);
        var g = god(e);
        // Checked before and after the kill: Dordalio starts mounted and is off the dragon once
        // its pool is gone.
        assertTrue(g.m_20159_());
        assertTrue(hit(d, p, 100));
        assertEquals(GOD_UNLEASHED, e.phase);
        assertEquals(GOD_UNLEASHED, g.getPhase());
        assertFalse(g.m_20159_());
        assertTrue(said(p, "phase2"));
        // Drops are searched in the dragon's box grown by 4 on each side, and exactly one stack
        // holding one GOD_FRAGMENT is expected.
        var drops = lvl(e).m_45976_(ItemEntity.class, d.m_20191_().m_82400_(4));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(ModItems.GOD_FRAGMENT.get()));
        assertEquals(1, drops.get(0).m_32055_().m_41613_());
        TestHost.tick(25);
        assertTrue(d.m_213877_());
        assertTrue(g.m_6084_());
    }

    @Test // 8: Dordalio teleports to a far target, strikes in melee, slams and bursts
    void godFightsOnFoot() {
        TestHost.start();
        cfg().dragonMaxHealth.set(1.0);
        var p = TestHost.login("Steve");
        var e = tankFight(p);
        // One hit empties the one-point dragon pool, leaving Dordalio on foot.
        hit(dragon(e), p, 1);
        var g = god(e);
        var b = e.bounds;
        boolean near = false;
        // Dordalio is put back in a far corner near the ceiling before each tick, so ending a
        // single tick within 12 blocks of the player points to a teleport.
        for (int i = 0; i < 100 && !near; i++) {
            g.m_6034_(b.minX() + 2, b.maxY() - 3, b.minZ() + 2);
            TestHost.tick(1);
            near = g.m_20270_(p) < 12;
        }
        assertTrue(near, "teleported next to the player");
        // 400 more ticks give time for melee (4), slam (5) and area burst (6), told apart by the
        // amounts tankFight set.
        TestHost.tick(400);
        assertTrue(took(p, g, 4), "melee");
        assertTrue(took(p, g, 5), "slam");
        assertTrue(took(p, g, 6), "area burst");
    }

    @Test // 9: thresholds (misordered in the config) drive the phases in order; rage scales and buffs once
    void phasesFollowThePool() {
        TestHost.start();
        // A 1000-point pool with phase3 at 0.15 below phase5 at 0.65 puts the thresholds out of
        // order, to check the phases still advance in order.
        cfg().dragonMaxHealth.set(1.0);
        cfg().dordalioMaxHealth.set(1000.0);
        cfg().phase3Threshold.set(0.15);
        cfg().phase5Threshold.set(0.65);
        var p = TestHost.login("Steve");
        var e = tankFight(p);
        hit(dragon(e), p, 1);
        var g = god(e);
        double speed = g.m_21051_(Attributes.f_22279_).getValue(), dmg = g.m_21051_(Attributes.f_22281_).getValue();
        TestHost.tick(1);
        // 400 of 1000 leaves the pool at 0.6, below the configured phase5 value, yet only
        // PORTAL_INVASION is expected after 11 ticks.
        hit(g, p, 400);
        TestHost.tick(11);
        assertEquals(PORTAL_INVASION, e.phase);
        assertTrue(said(p, "phase3"));
        assertEquals(1.0, g.damageScale());
        // A further 500 leaves 100 of 1000; ticking one at a time records each distinct phase, so
        // REALITY_BREAK must come before GOD_RAGE and no other phase may appear.
        hit(g, p, 500);
        List<EncounterPhase> seen = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TestHost.tick(1);
            if (!seen.contains(e.phase)) seen.add(e.phase);
        }
        assertEquals(List.of(REALITY_BREAK, GOD_RAGE), seen);
        assertTrue(said(p, "phase4") && said(p, "phase5"));
        assertEquals(GOD_RAGE, g.getPhase());
        // Calling applyPhase(GOD_RAGE) again after the encounter already applied it checks the
        // buffs are applied once: speed stays 1.4 times and damage 1.5 times the values read
        // before rage, rather than compounding.
        g.applyPhase(GOD_RAGE);
        assertEquals(speed * 1.4, g.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
        assertEquals(dmg * 1.5, g.m_21051_(Attributes.f_22281_).getValue(), 1e-9);
        assertEquals(0.6, g.cooldownScale());
        assertEquals(1.4, g.speedScale());
        boolean bolt = false;
        // Stops early once a 10.5-point hit from Dordalio shows up (lightningDamage 7 times the
        // rage factor 1.5), noting meanwhile whether any LightningBolt existed.
        for (int i = 0; i < 300 && !took(p, g, 7 * 1.5); i++) {
            TestHost.tick(1);
            bolt |= lvl(e).getAllEntities().stream().anyMatch(x -> x instanceof LightningBolt);
        }
        assertTrue(bolt && took(p, g, 7 * 1.5), "rage lightning at 1.5x damage");
    }
}
