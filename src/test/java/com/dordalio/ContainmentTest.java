/*
 * Tests how the arena holds fight participants. A participant moved outside the bounds is brought
 * back inside and warned, and teleport commands are cancelled unless the player is both in
 * creative mode and an operator. Items dropped on death inside the arena come back on respawn, and
 * the death of the last participant fails the encounter. tpCancelled fires Forge's
 * teleport-command event and reports whether a handler cancelled it.
 */
package com.dordalio;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.encounter.ArenaBounds;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterManager;
import com.dordalio.encounter.EncounterStatus;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.ForgeEventFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ContainmentTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    static boolean tpCancelled(ServerPlayer p) {
        return ForgeEventFactory.onEntityTeleportCommand(p, 0, 64, 0).isCanceled();
    }

    /**
     * Clears the message log after checking it, so each call sees only messages sent since the
     * previous call.
     */
    static boolean warned(Player p) {
        boolean w = p.messages.stream().anyMatch(m -> m.getString().equals(Component.m_237115_("message.dordalio.escape_blocked").getString()));
        p.messages.clear();
        return w;
    }

    /**
     * Undoes the m_20331_(true) protection that TestHost.fight sets and removes effect f_19606_,
     * then deals 1000 damage and asserts the player is dead.
     */
    static void kill(ServerPlayer p) {
        p.m_20331_(false);
        p.m_21195_(MobEffects.f_19606_);
        p.m_6469_(p.m_9236_().m_269111_().m_269264_(), 1000);
        assertTrue(p.m_21224_());
    }

    static int diamonds(Player p) {
        return p.m_150109_().items.stream().filter(s -> s.m_150930_(Items.DIAMOND)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void participantIsHeldInTheArena() {
        TestHost.start();
        ServerPlayer p = TestHost.login("Steve");
        Encounter e = TestHost.fight(p);
        ServerLevel arena = SummonTest.level(e), overworld = TestHost.server.m_129783_();
        ArenaBounds b = e.bounds;
        p.messages.clear();
        // Places the player 6 blocks past maxX and 6 blocks before minZ, outside the arena. After
        // 10 ticks they must be back inside with a 0.5 margin and must have received a warning.
        p.m_6027_(b.maxX() + 6, b.minY() + 3, b.minZ() - 6);
        TestHost.tick(10);
        assertTrue(b.containsInterior(p.m_20182_(), 0.5), p.m_20182_().toString());
        assertTrue(warned(p));
        // The cancelled command sends a fresh warning, which the second warned call sees because
        // the first call cleared the log.
        assertTrue(tpCancelled(p));
        assertTrue(warned(p));
        // A direct change of dimension is undone as well, and the player stays in the arena.
        p.m_8999_(overworld, 0, 64, 0, 0, 0);
        assertSame(arena, p.m_9236_());
        // Creative mode together with permission level 2 lifts the block, so the move to the
        // overworld sticks.
        p.setGameMode(true, false);
        p.permissionLevel = 2;
        assertFalse(tpCancelled(p));
        p.m_8999_(overworld, 0, 64, 0, 0, 0);
        assertSame(overworld, p.m_9236_());
        // Once the player is back in survival, the next ticks return them to the arena.
        p.setGameMode(false, false);
        TestHost.tick(10);
        assertSame(arena, p.m_9236_(), "the mod's own teleport brings them back");
    }

    @Test
    void containmentMarginsAndExemptions() {
        TestHost.start();
        ServerPlayer p = TestHost.login("Steve");
        Encounter e = TestHost.fight(p);
        ArenaBounds b = e.bounds;
        double z = b.center().f_82481_;
        // The interior starts one block in from the wall, so minX + 1.6 is 0.6 inside it, beyond
        // the 0.5 tolerance, and the player is left where they are.
        p.m_6027_(b.minX() + 1.6, b.minY() + 1, z);
        TestHost.tick(10);
        assertEquals(b.minX() + 1.6, p.m_20185_(), 1e-9, "0.6 from the wall is inside");
        // minX + 1.4 is only 0.4 into the interior, so the player is moved to minX + 2.0, one
        // block inside the interior edge.
        p.m_6027_(b.minX() + 1.4, b.minY() + 1, z);
        TestHost.tick(10);
        assertEquals(b.minX() + 2.0, p.m_20185_(), 1e-9, "pushed 1 block from the wall");
        // The same rule applies on the max side: maxX - 0.4 is clamped to maxX - 1.0.
        p.m_6027_(b.maxX() - 0.4, b.minY() + 1, z);
        TestHost.tick(10);
        assertEquals(b.maxX() - 1.0, p.m_20185_(), 1e-9);
        // Either condition alone is not enough: creative at the default permission level and
        // operator level 4 in survival are both still cancelled, while a player outside the fight
        // is not.
        p.setGameMode(true, false);
        assertTrue(tpCancelled(p), "creative without operator rights");
        p.setGameMode(false, false);
        p.permissionLevel = 4;
        assertTrue(tpCancelled(p), "operator in survival");
        assertFalse(tpCancelled(TestHost.login("Bystander")));
    }

    @Test
    void deadParticipantGetsDropsBackAndLastDeathFails() {
        TestHost.start();
        ServerPlayer a = TestHost.login("Alex"), b = TestHost.login("Steve");
        // Steve is made invulnerable so he survives. The fight that Alex starts still enrolls him,
        // as the participant count and dimension checks show.
        b.m_20331_(true);
        Encounter e = TestHost.fight(a);
        assertEquals(2, e.participants.size());
        ServerLevel arena = SummonTest.level(e);
        assertSame(arena, b.m_9236_());
        a.m_150109_().add(new ItemStack(Items.DIAMOND, 5));
        // Alex's 5 diamonds must not lie in the arena as item entities. The encounter stays ACTIVE
        // while Steve lives, Alex is dropped from it, and respawning gives him the 5 diamonds
        // back.
        kill(a);
        TestHost.tick(40);
        assertTrue(arena.getAllEntities().stream().noneMatch(x -> x instanceof ItemEntity i && i.m_32055_().m_150930_(Items.DIAMOND)));
        assertEquals(EncounterStatus.ACTIVE, e.status);
        assertSame(e, TestHost.encounter(b));
        assertNull(TestHost.encounter(a));
        TestHost.server.m_6846_().respawn(a);
        assertEquals(5, diamonds(a));
        // Steve is now the last participant, so his death leaves the encounter FAILED and no
        // longer live.
        kill(b);
        assertFalse(EncounterManager.isEncounterLive(TestHost.server, e.id));
        assertEquals(EncounterStatus.FAILED, e.status);
    }

    @Test
    void dropsAreKeptOnlyInTheArenaDimension() {
        TestHost.start();
        ServerPlayer p = TestHost.login("Steve");
        p.m_150109_().add(new ItemStack(Items.DIAMOND, 3));
        kill(p);
        assertTrue(p.m_9236_().getAllEntities().stream().anyMatch(x -> x instanceof ItemEntity i && i.m_32055_().m_41613_() == 3));
        TestHost.server.m_6846_().respawn(p);
        assertEquals(0, diamonds(p));
    }
}
