/*
 * Tests the victory path and the reward rules. In the full test, one point of damage ends each
 * boss. The death dialogue plays, the dragon and the tagged summons are removed and rewards drop
 * in the arena. After the ending delay the rewards reach the player's inventory, the player
 * returns to their exact starting position and the arena slot is freed. A second fight checks that
 * rewards still reach the summoner when they die before delivery. rewardCounts calls RewardService
 * directly in the overworld to check the fragment range, the 0 and 1 drop chances and one grant
 * per encounter.
 */
package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.*;
import com.dordalio.entity.BossPoolEntity;
import com.dordalio.registry.ModItems;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class VictoryTest {
    @AfterEach void stop() { TestHost.stop(); }

    static DordalioConfig.Server cfg() { return DordalioConfig.SERVER; }

    /**
     * Sums stack sizes rather than counting stacks, so one stack of 8 counts as 8.
     */
    static int count(List<ItemStack> stacks, Item i) {
        return stacks.stream().filter(s -> s.m_150930_(i)).mapToInt(ItemStack::m_41613_).sum();
    }

    static List<ItemStack> drops(ServerLevel l, AABB box) {
        return l.m_45976_(ItemEntity.class, box).stream().map(ItemEntity::m_32055_).toList();
    }

    @Test // 16: Dordalio's pool runs out: DEATH, rewards drop, the rest is cleared, then rewards and players go home
    void victoryRewardsAndReleases() {
        TestHost.start();
        // The default arena is needed for the bosses' spawn point. Max health 1 lets a single
        // point of damage end each pool, and the ending delay is 20 ticks.
        TestHost.fullArena();
        cfg().dragonMaxHealth.set(1.0);
        cfg().dordalioMaxHealth.set(1.0);
        cfg().endingDelayTicks.set(20);
        var p = TestHost.login("Steve");
        Vec3 home = p.m_20182_();
        var e = TestHost.fight(p);
        var l = TestHost.server.m_129880_(e.dimension);
        var d = l.m_8791_(e.dragonId);
        var g = (BossPoolEntity) l.m_8791_(e.bossId);
        // A zombie tagged as a summon and added to e.summons, so the victory cleanup has to remove
        // it.
        var s = EntityType.ZOMBIE.m_20615_(l);
        s.m_20049_(BossPoolEntity.SUMMON_TAG);
        l.m_7967_(s);
        e.summons.add(s.m_20148_());
        var ps = l.m_269111_().playerAttack(p);
        ((BossPoolEntity) d).m_6469_(ps, 1);
        // Waits until the boss is within 10 blocks of the player, giving up after 200 ticks.
        for (int i = 0; i < 200 && g.m_20270_(p) > 10; i++) TestHost.tick(1);
        assertTrue(g.m_6469_(ps, 1));
        assertEquals(EncounterStatus.ENDING, e.status);
        String death = Component.m_237115_("dialogue.dordalio.death").getString();
        assertTrue(p.messages.stream().anyMatch(c -> c.getString().equals(death)));
        assertTrue(d.m_213877_() && s.m_213877_());
        var loot = drops(l, e.bounds.fullBox());
        int frags = count(loot, ModItems.GOD_FRAGMENT.get());
        // The fragment count must fall between 8 and 16, and the same number must later reach the
        // inventory.
        assertTrue(frags >= 8 && frags <= 16, "fragments " + frags);
        assertEquals(1, count(loot, ModItems.DORDALIO_CROWN.get()));
        assertEquals(1, count(loot, ModItems.PORTAL_KEY.get()));
        // More than three stacks means at least one bonus stack besides the three reward items.
        assertTrue(loot.size() > 3, "bonus loot");
        // Twenty-five ticks is past the 20-tick ending delay, enough for delivery, clearing the
        // arena, the trip home and freeing the slot.
        TestHost.tick(25);
        var inv = p.m_150109_().items;
        assertEquals(frags, count(inv, ModItems.GOD_FRAGMENT.get()));
        assertEquals(1, count(inv, ModItems.DORDALIO_CROWN.get()));
        assertEquals(1, count(inv, ModItems.PORTAL_KEY.get()));
        assertTrue(inv.stream().anyMatch(x -> x.m_150930_(Items.DIAMOND) || x.m_150930_(Items.EMERALD)
                || x.m_150930_(Items.GOLDEN_APPLE) || x.m_150930_(Items.EXPERIENCE_BOTTLE) || x.m_150930_(Items.NETHER_STAR)));
        assertTrue(drops(l, e.bounds.fullBox()).isEmpty());
        assertSame(TestHost.server.m_129783_(), p.m_9236_());
        assertEquals(0, p.m_20182_().m_82554_(home), 1e-9);
        assertNull(TestHost.encounter(p));
        assertTrue(EncounterManager.get(TestHost.server).slotsInUse.isEmpty());
        // the last one standing dies while the rewards wait: they reach the summoner on respawn
        e = TestHost.fight(p);
        g = (BossPoolEntity) l.m_8791_(e.bossId);
        ((BossPoolEntity) l.m_8791_(e.dragonId)).m_6469_(ps, 1);
        for (int i = 0; i < 200 && g.m_20270_(p) > 10; i++) TestHost.tick(1);
        assertTrue(g.m_6469_(ps, 1));
        // The fragments still on the ground plus those already held. After the death and respawn,
        // the inventory must hold exactly this many.
        int more = count(drops(l, e.bounds.fullBox()), ModItems.GOD_FRAGMENT.get()) + count(inv, ModItems.GOD_FRAGMENT.get());
        ContainmentTest.kill(p);
        assertNull(TestHost.encounter(p));
        TestHost.server.m_6846_().respawn(p);
        assertEquals(more, count(p.m_150109_().items, ModItems.GOD_FRAGMENT.get()));
        // One crown from each fight.
        assertEquals(2, count(p.m_150109_().items, ModItems.DORDALIO_CROWN.get()));
    }

    @Test // 16: fragment counts from min-max (misordered max lifted to min), chances 0 and 1, granted once
    void rewardCounts() {
        TestHost.start();
        ServerLevel l = TestHost.server.m_129783_();
        Vec3 at = new Vec3(0, 200, 0);
        AABB box = new AABB(at, at).m_82400_(3);
        // min 5 with max 2 lifts max to 5, giving exactly 5 fragments. Crown chance 0 and key
        // chance 1 make the other two outcomes certain.
        cfg().godFragmentMin.set(5);
        cfg().godFragmentMax.set(2);
        cfg().crownDropChance.set(0.0);
        cfg().portalKeyDropChance.set(1.0);
        var e = new Encounter(UUID.randomUUID(), UUID.randomUUID(), Level.OVERWORLD, 0, null, null);
        RewardService.grantBossRewards(e, l, at);
        // A second grant for the same encounter must add nothing, since the counts stay at one
        // grant's worth.
        RewardService.grantBossRewards(e, l, at);
        var loot = drops(l, box);
        assertEquals(5, count(loot, ModItems.GOD_FRAGMENT.get()));
        assertEquals(0, count(loot, ModItems.DORDALIO_CROWN.get()));
        assertEquals(1, count(loot, ModItems.PORTAL_KEY.get()));
        // Clears the first round's drops so the second round is counted alone.
        l.m_45976_(ItemEntity.class, box).forEach(ItemEntity::m_146870_);
        cfg().godFragmentMin.set(0);
        cfg().godFragmentMax.set(0);
        cfg().crownDropChance.set(1.0);
        cfg().portalKeyDropChance.set(0.0);
        // A fresh encounter with a 0..0 range yields no fragments and one crown. grantDragonToken
        // adds none of the three counted items.
        RewardService.grantBossRewards(new Encounter(UUID.randomUUID(), UUID.randomUUID(), Level.OVERWORLD, 0, null, null), l, at);
        RewardService.grantDragonToken(l, at);
        loot = drops(l, box);
        assertEquals(0, count(loot, ModItems.GOD_FRAGMENT.get()));
        assertEquals(1, count(loot, ModItems.DORDALIO_CROWN.get()));
        assertEquals(0, count(loot, ModItems.PORTAL_KEY.get()));
    }
}
