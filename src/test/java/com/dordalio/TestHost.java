package com.dordalio;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterManager;
import com.dordalio.encounter.EncounterStatus;
import com.dordalio.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorage;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

import java.util.List;

/** Shared test host: the mod loaded once through the stand-in loader, and a server with small arenas. */
public final class TestHost {

    public static MinecraftServer server;

    private TestHost() {}

    /** Loads the mod (once per JVM), resets the config with a 40x40x30 arena and starts a server on the save. */
    public static MinecraftServer start(LevelStorage save) {
        try {
            ModLoader.load(DordalioMod.class, Dist.CLIENT);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // Every config value goes back to its default, so settings from one test never leak into
        // the next; the arena is then shrunk.
        reset(DordalioConfig.SERVER_SPEC);
        DordalioConfig.SERVER.arenaWidth.set(40);
        DordalioConfig.SERVER.arenaDepth.set(40);
        DordalioConfig.SERVER.arenaHeight.set(30);
        // A spacing of 64 with a width of 40 leaves 24 blocks between slots; slot 2 starts at x =
        // 128.
        DordalioConfig.SERVER.arenaSlotSpacing.set(64);
        server = new MinecraftServer(save);
        server.start();
        return server;
    }

    /** The default-sized arena, deep and high enough for the bosses' spawn point (40 blocks north, 28 up). */
    public static void fullArena() {
        // Restores only the four values that start() overrides.
        for (ForgeConfigSpec.IntValue v : List.of(DordalioConfig.SERVER.arenaWidth, DordalioConfig.SERVER.arenaDepth,
                DordalioConfig.SERVER.arenaHeight, DordalioConfig.SERVER.arenaSlotSpacing)) v.set(v.getDefault());
    }

    public static MinecraftServer start() {
        return start(new LevelStorage());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void reset(ForgeConfigSpec spec) {
        for (ForgeConfigSpec.ConfigValue v : spec.getValues().values()) v.set(v.getDefault());
    }

    public static void stop() {
        // Tolerates a server that was never started, so @AfterEach also works for tests that never
        // call start().
        if (server != null) server.stop();
        server = null;
        Minecraft.stop();
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    public static ServerPlayer login(String name) {
        return server.m_6846_().login(name);
    }

    /** Puts a Godstone in the player's hand and uses it as a right-click does. */
    public static InteractionResultHolder<ItemStack> useGodstone(ServerPlayer p) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GODSTONE.get()));
        return p.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
    }

    /** Uses the Godstone and ticks until the fight has begun; the player cannot be hurt. */
    public static Encounter fight(ServerPlayer p) {
        // The player is made invulnerable so that boss attacks cannot end the fight while it is
        // being set up.
        p.m_20331_(true);
        useGodstone(p);
        // Gives up after 200 ticks with an AssertionError instead of hanging. An encounter still
        // BUILDING does not count as begun.
        for (int i = 0; i < 200; i++) {
            tick(1);
            Encounter e = encounter(p);
            if (e != null && e.status == EncounterStatus.ACTIVE) return e;
        }
        throw new AssertionError("the fight did not begin");
    }

    public static Encounter encounter(ServerPlayer p) {
        return EncounterManager.findByPlayer(server, p.m_20148_());
    }
}
