/*
 * Tests arena placement and geometry. Slot bounds derive from the origin, spacing, size and base Y
 * in the config, and are refused when they would not fit. Build signatures decide whether a stored
 * slot can be reused. The tests also cover ArenaBounds interior checks, clamping, the full box and
 * save/load, and ArenaGenerator.groundY. bounds is the only test that needs no server.
 */
package com.dordalio.encounter;

import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.TestHost;
import com.dordalio.config.DordalioConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class ArenaTest {
    static final DordalioConfig.Server C = DordalioConfig.SERVER;
    /**
     * A slot-0 arena of the test size with inclusive corners: 40 wide, 30 high from y 64, and 40
     * deep.
     */
    static final ArenaBounds B = new ArenaBounds(0, 64, 0, 39, 93, 39);

    @AfterEach void stop() { TestHost.stop(); }

    static ServerLevel arena() { return TestHost.server.m_129880_(ArenaGenerator.arenaDimension()); }
    static void vec(double x, double y, double z, Vec3 v) { assertEquals(0, new Vec3(x, y, z).m_82554_(v), 1e-9, v::toString); }
    /**
     * Uses flag value 3 when placing the block's default state in the arena dimension.
     */
    static void set(int x, int y, int z, Block b) { arena().m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }

    @Test void slotBounds() {
        TestHost.start();
        // Slot 2 starts at 2 × 64 = 128 and ends at 128 + 39 = 167.
        assertEquals(new ArenaBounds(128, 64, 0, 167, 93, 39), ArenaGenerator.boundsForSlot(arena(), 2));
        C.arenaWidth.set(64);
        // A width or depth equal to the 64-block spacing is refused with null.
        assertNull(ArenaGenerator.boundsForSlot(arena(), 0));
        C.arenaWidth.set(40);
        C.arenaDepth.set(64);
        assertNull(ArenaGenerator.boundsForSlot(arena(), 0));
        C.arenaDepth.set(40);
        C.arenaBaseY.set(300);
        // With base 300 and height 30 the top would be 329, but maxY is held at 319.
        assertEquals(319, ArenaGenerator.boundsForSlot(arena(), 0).maxY());
        C.arenaOriginX.set(29_000_000);
        C.arenaSlotSpacing.set(65);
        // 29,000,000 + 15383 × 65 = 29,999,895, plus 39 gives 29,999,934. Slot 15384 would end at
        // 29,999,999 and is refused.
        assertEquals(29_999_934, ArenaGenerator.boundsForSlot(arena(), 15383).maxX());
        assertNull(ArenaGenerator.boundsForSlot(arena(), 15384));
    }

    @Test void signatures() {
        TestHost.start();
        assertTrue(ArenaGenerator.signatureMatches(ArenaGenerator.signature(B), new ArenaBounds(0, 64, 0, 39, 93, 39)));
        // A one-block change in maxY is enough to break the match.
        assertFalse(ArenaGenerator.signatureMatches(ArenaGenerator.signature(B), new ArenaBounds(0, 64, 0, 39, 94, 39)));
        var data = EncounterManager.get(TestHost.server);
        // Slot 0's stored signature describes a 50-wide arena and does not match, while slot 1's
        // matches. A block is then placed inside slot 1 (x 64..103). The fight still lands in slot
        // 1 and no slot is marked blocked.
        data.builtSlots.put(0, new int[] {0, 64, 0, 49, 93, 49});
        data.builtSlots.put(1, ArenaGenerator.signature(ArenaGenerator.boundsForSlot(arena(), 1)));
        set(70, 70, 10, Blocks.f_50375_);
        var e = TestHost.fight(TestHost.login("Steve"));
        assertEquals(1, e.slot);
        assertTrue(data.blockedSlots.isEmpty());
    }

    @Test void bounds() {
        // The center takes the horizontal midpoint of the full box, 0..40, and minY + 1 for y.
        vec(20, 65, 20, B.center());
        // The interior runs from minX + 1 to maxX and from minY + 1 to maxY - 1 on y. For example,
        // x 0.9 and y 92.5 are out, while z 39 is in.
        assertTrue(B.containsInterior(new Vec3(1, 65, 39), 0));
        assertTrue(B.containsInterior(new Vec3(20, 92, 20), 0));
        assertFalse(B.containsInterior(new Vec3(0.9, 65, 20), 0));
        assertFalse(B.containsInterior(new Vec3(20, 65, 39.1), 0));
        assertFalse(B.containsInterior(new Vec3(20, 92.5, 20), 0));
        assertFalse(B.containsInterior(new Vec3(20, 64.9, 20), 0));
        // A margin shrinks each side, so x 1.4 fails and 1.5 passes with margin 0.5.
        assertFalse(B.containsInterior(new Vec3(1.4, 65, 20), 0.5));
        assertTrue(B.containsInterior(new Vec3(1.5, 65, 38.5), 0.5));
        // Clamping with margin 1 holds x and z to 2..38, while y is held to 65..92.
        vec(2, 92, 38, B.clampInterior(new Vec3(-5, 200, 50), 1));
        vec(38, 65, 2, B.clampInterior(new Vec3(50, 0, -5), 1));
        vec(10, 70, 10, B.clampInterior(new Vec3(10, 70, 10), 1));
        var f = B.fullBox();
        // The full box reaches the far faces of the last blocks, so its max is each inclusive max
        // plus one.
        assertArrayEquals(new double[] {0, 64, 0, 40, 94, 40}, new double[] {f.minX, f.minY, f.minZ, f.maxX, f.maxY, f.maxZ});
        var t = new CompoundTag();
        t.m_128365_("b", new ArenaBounds(-5, -3, 7, 100, 200, 300).save());
        assertEquals(new ArenaBounds(-5, -3, 7, 100, 200, 300), ArenaBounds.load(t.m_128469_("b")));
    }

    @Test void groundY() {
        TestHost.start();
        // On an untouched column the result is 65. The blocks at 64, 70 and 93 leave it unchanged,
        // while the type placed at 68 and then at 92 lifts it to one above the highest such block.
        assertEquals(65, ArenaGenerator.groundY(arena(), B, 5, 5));
        set(5, 64, 5, Blocks.f_50752_);
        set(5, 70, 5, Blocks.f_152480_);
        set(5, 93, 5, Blocks.f_50375_);
        assertEquals(65, ArenaGenerator.groundY(arena(), B, 5, 5));
        set(5, 68, 5, Blocks.f_50723_);
        assertEquals(69, ArenaGenerator.groundY(arena(), B, 5, 5));
        set(5, 92, 5, Blocks.f_50723_);
        assertEquals(93, ArenaGenerator.groundY(arena(), B, 5, 5));
    }
}
