/*
 * Drives Godstone encounters end to end through TestHost: each test starts the host, logs players
 * in, uses a Godstone or jumps straight to a fight, advances ticks, then asserts on
 * EncounterManager's saved data, the arena level and the chat lines players received. The static
 * helpers wrap the arena and overworld levels, entity lookup, chat-key checks and inventory
 * counts, so each test reads as a sequence of steps. Config values in C are changed partway
 * through a test to steer the calls that follow, and stop() tears the host down after every test.
 */
package com.dordalio.encounter;

import static com.dordalio.encounter.EncounterStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.TestHost;
import com.dordalio.config.DordalioConfig;
import com.dordalio.entity.*;
import com.dordalio.network.*;
import com.dordalio.registry.*;
import com.dordalio.summon.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.*;

class EncounterTest {
    /**
     * Shared server config whose values tests set between steps to change how the next Godstone
     * use, build or failure behaves.
     */
    static final DordalioConfig.Server C = DordalioConfig.SERVER;
    /**
     * Overworld spot players stand on before entering, so released() can check they come back to
     * exactly where they left.
     */
    static final Vec3 HOME = new Vec3(10.5, 70, -3.5);

    @AfterEach void stop() { TestHost.stop(); }

    static ServerLevel arena() { return TestHost.server.m_129880_(ArenaGenerator.arenaDimension()); }
    static ServerLevel overworld() { return TestHost.server.m_129783_(); }
    static EncounterSavedData data() { return EncounterManager.get(TestHost.server); }
    /**
     * Resolves encounter UUIDs such as boss and dragon in the arena level only; tests treat null
     * as the entity no longer being there.
     */
    static Entity ent(UUID id) { return arena().m_8791_(id); }
    /**
     * Logs a player in and moves them to v, so a test can place someone near or far from the
     * Godstone user before it is used.
     */
    static ServerPlayer at(String name, Vec3 v) {
        var p = TestHost.login(name);
        p.m_6027_(v.f_82479_, v.f_82480_, v.f_82481_);
        return p;
    }
    /**
     * Uses a 1e-6 tolerance on distance, so positions must match, not merely be close.
     */
    static void near(Vec3 a, Entity e) { assertEquals(0, a.m_82554_(e.m_20182_()), 1e-6); }
    /**
     * Renders the key as a translatable component and needs an exact string match, so it sees only
     * that whole message.
     */
    static boolean said(ServerPlayer p, String key) {
        String s = Component.m_237115_(key).getString();
        return p.messages.stream().anyMatch(m -> m.getString().equals(s));
    }
    /**
     * Sums Godstone counts over the whole inventory, so a refund reads as 1 wherever it landed.
     */
    static int stones(ServerPlayer p) {
        return p.m_150109_().items.stream().filter(s -> s.m_150930_(ModItems.GODSTONE.get())).mapToInt(s -> s.m_41613_()).sum();
    }
    /**
     * Zeroes health and then runs death handling directly, so no damage path is needed to kill the
     * player.
     */
    static void kill(ServerPlayer p) { p.m_21153_(0); p.m_6667_(p.m_9236_().m_269111_().m_269264_()); }
    static void released(ServerPlayer p, Vec3 to) {
        assertSame(overworld(), p.m_9236_());
        near(to, p);
        assertTrue(said(p, "message.dordalio.released"));
    }
    /**
     * An ended encounter leaves nothing behind: not live, its slot freed, and the arena-level set
     * that building fills empty again.
     */
    static void gone(Encounter e) {
        assertFalse(EncounterManager.isEncounterLive(TestHost.server, e.id));
        assertFalse(data().slotsInUse.containsKey(e.slot));
        assertEquals(0, arena().m_8902_().size());
    }
    /**
     * Reads a private static of EncounterManager by reflection; a wrong name makes
     * getDeclaredField throw NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(String name) throws Exception {
        var f = EncounterManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    @Test void modLoads() throws Exception {
        TestHost.start();
        for (String n : List.of("godstone", "god_fragment", "portal_key", "dordalio_crown"))
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("dordalio", n)), n);
        for (String n : List.of("dordalio_the_god", "god_dragon", "god_fireball"))
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("dordalio", n)), n);
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation("dordalio", "green_portal")));
        assertTrue(ForgeRegistries.get(Registries.f_279569_).containsKey(new ResourceLocation("dordalio", "dordalio")));
        assertTrue(ModLoadingContext.get().configs.stream()
                .anyMatch(c -> c.getType() == ModConfig.Type.SERVER && c.getSpec() == DordalioConfig.SERVER_SPEC));
        assertTrue(DordalioNetwork.CHANNEL.isRegistered(PortalFxPacket.class));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.GOD_DRAGON.get()));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.DORDALIO_THE_GOD.get()));
        List<?> hooks = field("HOOKS");
        // Comparing the list of classes pins both the hook count and their order.
        assertEquals(List.of(SummonSystem.class, RealityBreakSystem.class), hooks.stream().map(Object::getClass).toList());
    }

    /**
     * Alex at (40, 64, 30) is pulled into Steve's encounter while Bob at (40, 64, 40) is not, so
     * whatever range gathers nearby players covers Alex's spot and not Bob's.
     */
    @Test void godstoneStartsEncounter() {
        TestHost.start();
        var s = TestHost.login("Steve");
        var a = at("Alex", new Vec3(40, 64, 30));
        var b = at("Bob", new Vec3(40, 64, 40));
        assertEquals(InteractionResult.SUCCESS, TestHost.useGodstone(s).getResult());
        var e = TestHost.encounter(s);
        assertEquals(BUILDING, e.status);
        assertTrue(said(s, "message.dordalio.building"));
        assertTrue(s.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertSame(e, TestHost.encounter(a));
        assertNull(TestHost.encounter(b));
    }

    /**
     * Clears chat first so said() sees only this attempt's message, then checks the use failed and
     * one Godstone is still held.
     */
    static void refused(ServerPlayer p, String key) {
        p.messages.clear();
        assertEquals(InteractionResult.FAIL, TestHost.useGodstone(p).getResult());
        assertTrue(said(p, "message.dordalio." + key), key);
        assertEquals(1, p.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }

    /**
     * First two setups and a disallowed start dimension each give invalid_context; with one slot,
     * Steve's second use gives already_in_encounter and Alex far away gets arena_busy, leaving
     * exactly one encounter.
     */
    @Test void godstoneRefusals() {
        TestHost.start();
        var s = TestHost.login("Steve");
        s.setGameMode(false, true);
        refused(s, "invalid_context");
        s.setGameMode(false, false);
        kill(s);
        refused(s, "invalid_context");
        // Respawns first so the dimension check runs on a living player.
        TestHost.server.m_6846_().respawn(s);
        C.allowedStartDimensions.set(List.of("minecraft:the_nether"));
        refused(s, "invalid_context");
        C.allowedStartDimensions.set(List.of("minecraft:overworld"));
        C.arenaMaxSlots.set(1);
        // This use succeeds and takes the only slot.
        TestHost.useGodstone(s);
        refused(s, "already_in_encounter");
        refused(at("Alex", new Vec3(500, 64, 0)), "arena_busy");
        assertEquals(1, data().encounters.size());
    }

    @Test void godstoneKeptInCreativeOrWhenNotConsumed() {
        TestHost.start();
        var s = TestHost.login("Steve");
        s.setGameMode(true, false);
        TestHost.useGodstone(s);
        assertEquals(1, s.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertNotNull(TestHost.encounter(s));
        // With consumption off Alex keeps his stone, and his separate encounter takes slot 1
        // because Steve's holds slot 0.
        C.godstoneConsumed.set(false);
        var a = at("Alex", new Vec3(500, 64, 0));
        TestHost.useGodstone(a);
        assertEquals(1, a.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(1, TestHost.encounter(a).slot);
    }

    /**
     * arenaBaseY becomes the bounds' minY; five blocks are sampled at offsets from the bounds,
     * including floor and ceiling 20 blocks in from the min corner, and (minX+5, minY+6, minZ+5),
     * which holds air once arenaLighting is off.
     */
    @Test void buildsArena() {
        TestHost.start();
        var s = TestHost.login("Steve");
        C.arenaBaseY.set(-48);
        TestHost.useGodstone(s);
        // The same count right after use and after the fight starts shows it is filled while
        // building and kept through the fight.
        assertEquals(9, arena().m_8902_().size());
        var e = TestHost.fight(s);
        var b = e.bounds;
        assertEquals(-48, b.minY());
        assertEquals(9, arena().m_8902_().size());
        assertEquals(List.of(Blocks.f_50752_, Blocks.f_50375_, Blocks.f_50375_, Blocks.f_152480_, Blocks.f_50016_)
                        .stream().map(x -> x.m_49966_()).toList(), List.of(blockAt(b.minX() + 20, b.minY(), b.minZ() + 20), blockAt(b.minX() + 20, b.maxY(), b.minZ() + 20),
                        blockAt(b.minX(), b.minY() + 9, b.maxZ()), blockAt(b.minX() + 5, b.minY() + 6, b.minZ() + 5),
                        blockAt(b.minX() + 5, b.minY() + 7, b.minZ() + 5)));
    }

    static BlockState blockAt(int x, int y, int z) {
        return arena().m_8055_(new BlockPos(x, y, z));
    }

    /**
     * A block at slot 0's far corner makes its build fail: slot 0 becomes blocked, the stone is
     * refunded, the min corner stays air, and the next fight moves to a slot whose minX is 64.
     */
    @Test void buildFailsOnOccupiedSlot() {
        TestHost.start();
        var s = TestHost.login("Steve");
        var b0 = ArenaGenerator.boundsForSlot(arena(), 0);
        arena().m_7731_(new BlockPos(b0.maxX(), b0.maxY(), b0.maxZ()),
                Blocks.f_50723_.m_49966_(), 3);
        TestHost.useGodstone(s);
        var e = TestHost.encounter(s);
        TestHost.tick(10);
        gone(e);
        assertEquals(Set.of(0), data().blockedSlots);
        assertEquals(1, stones(s));
        assertTrue(said(s, "message.dordalio.arena_failed") && said(s, "message.dordalio.refunded"));
        assertSame(Blocks.f_50016_.m_49966_(), blockAt(b0.minX(), b0.minY(), b0.minZ()));
        C.arenaLighting.set(false);
        var b = TestHost.fight(s).bounds;
        assertEquals(64, b.minX());
        assertSame(Blocks.f_50016_.m_49966_(), blockAt(b.minX() + 5, b.minY() + 6, b.minZ() + 5));
    }

    /**
     * The boss rides the dragon, which starts more than 20 blocks above the arena centre; the
     * starter lands on the centre and the other player exactly 3 blocks from it.
     */
    @Test void fightBegins() {
        TestHost.start();
        var s = TestHost.login("Steve");
        var a = TestHost.login("Alex");
        var e = TestHost.fight(s);
        Entity d = ent(e.dragonId);
        assertInstanceOf(GodDragonEntity.class, d);
        assertSame(d, ent(e.bossId).m_20202_());
        Vec3 c = e.bounds.center();
        assertTrue(d.m_20186_() > c.f_82480_ + 20);
        near(c, s);
        assertSame(arena(), a.m_9236_());
        assertEquals(3, c.m_82554_(a.m_20182_()), 1e-6);
        for (var p : List.of(s, a)) {
            assertNotNull(p.m_21124_(MobEffects.f_19606_));
            assertTrue(said(p, "dialogue.dordalio.start"));
        }
        assertEquals(EncounterPhase.DRAGON_RIDER, e.phase);
    }

    /**
     * Logging out drops a participant without ending a fight that Alex still holds; logging back
     * in lands Steve in the arena and one tick later releases him to HOME. Bob, who never joined
     * and is moved into the arena, is released to (0.5, 64, 0.5) instead.
     */
    @Test void logoutAndLogin() {
        TestHost.start();
        var pl = TestHost.server.m_6846_();
        var s = at("Steve", HOME);
        TestHost.login("Alex");
        var e = TestHost.fight(s);
        pl.logout(s);
        assertFalse(e.participants.containsKey(s.m_20148_()));
        TestHost.tick(5);
        assertEquals(ACTIVE, e.status);
        s = pl.login("Steve");
        assertSame(arena(), s.m_9236_());
        TestHost.tick(1);
        released(s, HOME);
        assertNull(TestHost.encounter(s));
        var b = TestHost.login("Bob");
        b.m_8999_(arena(), 5, 100, 5, 0, 0);
        pl.logout(b);
        b = pl.login("Bob");
        TestHost.tick(1);
        released(b, new Vec3(0.5, 64, 0.5));
    }

    /**
     * The fight is still ACTIVE 50 ticks after the boss is removed and FAILED by 110, so the
     * missing-boss check fires within that span; the dragon is removed with it.
     */
    @Test void failsWhenBossMissing() {
        TestHost.start();
        var s = at("Steve", HOME);
        var e = TestHost.fight(s);
        var d = ent(e.dragonId);
        ent(e.bossId).m_146870_();
        TestHost.tick(50);
        assertEquals(ACTIVE, e.status);
        TestHost.tick(60);
        assertEquals(FAILED, e.status);
        gone(e);
        assertTrue(d.m_213877_());
        released(s, HOME);
    }

    /**
     * With discardBossesOnFailure off, Alex's death alone keeps the fight ACTIVE and Steve's ends
     * it at once; the registered summon is removed while boss and dragon remain.
     */
    @Test void failsWhenEveryoneDiesOrLeaves() {
        TestHost.start();
        var s = at("Steve", HOME);
        var a = TestHost.login("Alex");
        C.discardBossesOnFailure.set(false);
        var e = TestHost.fight(s);
        var z = EntityType.ZOMBIE.m_20615_(arena());
        z.m_6027_(e.bounds.minX() + 5, e.bounds.minY() + 1, e.bounds.minZ() + 5);
        arena().m_7967_(z);
        // Registering the zombie as a summon lets the test show failure cleanup removes it.
        e.summons.add(z.m_20148_());
        kill(a);
        TestHost.tick(5);
        assertEquals(ACTIVE, e.status);
        kill(s);
        assertEquals(FAILED, e.status);
        gone(e);
        assertTrue(z.m_213877_());
        assertNotNull(ent(e.bossId));
        assertNotNull(ent(e.dragonId));
        TestHost.server.m_6846_().respawn(s);
        C.discardBossesOnFailure.set(true);
        // Slot 0 is reused, so the failed fight freed it; the sole participant logging out fails
        // it, this time discarding the boss, and queues a release for his next login.
        var e2 = TestHost.fight(s);
        assertEquals(0, e2.slot);
        TestHost.server.m_6846_().logout(s);
        assertEquals(FAILED, e2.status);
        gone(e2);
        assertNull(ent(e2.bossId));
        assertTrue(data().pendingReleases.containsKey(s.m_20148_()));
    }

    @Test void failureWhileBuildingRefunds() throws Exception {
        TestHost.start();
        var s = at("Steve", HOME);
        TestHost.useGodstone(s);
        var e = TestHost.encounter(s);
        Map<UUID, ArenaGenerator.BuildTask> builds = field("BUILDS");
        // Replaces the running build with a BuildTask whose first argument is null, which makes
        // the next tick end the encounter as FAILED with a refund.
        builds.put(e.id, new ArenaGenerator.BuildTask(null, e.bounds, true, true));
        TestHost.tick(1);
        assertEquals(FAILED, e.status);
        gone(e);
        assertEquals(1, stones(s));
        assertTrue(said(s, "message.dordalio.refunded"));
        // Alex joins Steve's new encounter; after four ticks a block is placed at the min corner,
        // and the starter logging out fails it even though Alex remains.
        var a = TestHost.login("Alex");
        TestHost.useGodstone(s);
        e = TestHost.encounter(a);
        TestHost.tick(4);
        assertSame(Blocks.f_50752_.m_49966_(), blockAt(e.bounds.minX(), e.bounds.minY(), e.bounds.minZ()));
        TestHost.server.m_6846_().logout(s);
        assertEquals(FAILED, e.status);
        assertNull(TestHost.encounter(a));
        // A failure during building leaves the slot usable and unblocked, unlike the occupied-slot
        // case, and Steve's refunded stone is waiting when he logs back in.
        assertEquals(e.slot, TestHost.fight(a).slot);
        assertTrue(data().blockedSlots.isEmpty());
        assertEquals(1, stones(TestHost.login("Steve")));
    }

    /**
     * Restarting on the same save clears every encounter and slot; the two BossPoolEntity
     * instances reloaded with the arena are already removed, and Steve, saved inside the arena, is
     * released to HOME one tick after login.
     */
    @Test void restartCancelsEncounter() {
        var save = new LevelStorage();
        TestHost.start(save);
        var e = TestHost.fight(at("Steve", HOME));
        TestHost.stop();
        TestHost.start(save);
        assertTrue(data().encounters.isEmpty() && data().slotsInUse.isEmpty());
        var left = arena().getAllEntities().stream().filter(x -> x instanceof BossPoolEntity).toList();
        assertEquals(2, left.size());
        assertTrue(left.stream().allMatch(Entity::m_213877_));
        var s = TestHost.login("Steve");
        assertSame(arena(), s.m_9236_());
        TestHost.tick(1);
        released(s, HOME);
    }
}
