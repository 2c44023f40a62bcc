/*
 * Defines the mod's server configuration through Forge's ForgeConfigSpec builder. A static
 * initializer runs the builder once over the nested Server constructor. That constructor opens
 * named sections in turn, defines each setting with a default (numbers also get an inclusive
 * range, lists a per-element check) and closes the section again. The finished spec and the object
 * holding every typed handle are published together as static fields, so other code reads a
 * setting as SERVER.someField.get(). phaseThresholds offers a reordered view of the three phase
 * fractions that does not depend on how users edited them.
 */
package com.dordalio.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Central config definitions, all registered in the SERVER spec.
 */
public final class DordalioConfig {

    /**
     * Spec built from the same builder pass as SERVER; its keys and ranges are exactly those
     * declared in the Server constructor.
     */
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        // configure hands the builder to Server::new, then builds the spec from everything that
        // constructor defined, returning the holder on the left and the spec on the right; both
        // static finals must be assigned here because they depend on one shared builder pass.
        final Pair<Server, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = pair.getLeft();
        SERVER_SPEC = pair.getRight();
    }

    /**
     * Only static members are used, so instances are never created.
     */
    private DordalioConfig() {}

    /** Convenience accessor in fractions descending (phase5 < phase4 < phase3 always). */
    public static double[] phaseThresholds() {
        // thresholds can be misordered by user edits; sort ascending then map correctly
        double[] t = {SERVER.phase3Threshold.get(), SERVER.phase4Threshold.get(), SERVER.phase5Threshold.get()};
        // Each threshold is range-checked on its own (0.02 to 0.98), so nothing stops phase3 from
        // being lower than phase5; sorting restores an order. Example: phase3=0.10, phase4=0.40,
        // phase5=0.60 sorts to [0.10, 0.40, 0.60].
        Arrays.sort(t);
        // Reversal gives descending order, so index 0 is the highest fraction whichever key held
        // it; the example above returns [0.60, 0.40, 0.10]. Equal inputs stay equal, e.g. 0.4,
        // 0.4, 0.15 gives [0.4, 0.4, 0.15], and a new array is built on every call.
        return new double[]{t[2], t[1], t[0]}; // highest first
    }

    /**
     * Holder of typed handles, one per config key; its package-private constructor is reached only
     * through the builder in the static block.
     */
    public static final class Server {
        // Arena
        public final IntValue arenaWidth, arenaDepth, arenaHeight;
        /**
         * Origin coordinates accept roughly plus or minus 29 million blocks; baseY is the floor
         * height, from -48 to 300.
         */
        public final IntValue arenaOriginX, arenaOriginZ, arenaBaseY;
        /**
         * slotSpacing (64 to 4096) and width/depth (40 to 400) are checked separately, so the spec
         * itself accepts a spacing of 64 with a width of 150.
         */
        public final IntValue arenaSlotSpacing, arenaMaxSlots;
        public final BooleanValue arenaLighting;
        public final ConfigValue<String> arenaDimension;
        /**
         * List of dimension IDs as strings; an empty list passes because it is defined with
         * defineListAllowEmpty.
         */
        public final ConfigValue<List<? extends String>> allowedStartDimensions;

        // Boss health
        public final DoubleValue dordalioMaxHealth;
        /**
         * Both pools accept up to 100,000,000 health points, far above the vanilla 1024 attribute
         * cap noted in the section comment.
         */
        public final DoubleValue dragonMaxHealth;

        // Damage (health points; 2 = 1 heart)
        public final DoubleValue physicalDamage;
        /**
         * Together with physicalDamage this forms a two-part hit; with defaults one such attack
         * applies 100 physical plus 200 magic, 300 health points or 150 hearts.
         */
        public final DoubleValue magicalDamage;
        public final DoubleValue dordalioMeleeDamage, slamDamage, areaMagicDamage, lightningDamage;
        public final DoubleValue fireballRadius, blastRadius, beamLength;

        // Cooldowns (ticks)
        public final IntValue fireballCooldown, chargedBlastCooldown, beamCooldown, diveCooldown, meleeCooldown;
        public final IntValue slamCooldown, areaMagicCooldown, teleportCooldown, lightningCooldown;
        /**
         * Telegraph length (5 to 400 ticks) is kept apart from the attack cooldowns, which allow
         * up to 24,000.
         */
        public final IntValue attackWarningTicks;

        // Movement
        public final DoubleValue dragonFlightSpeed, dordalioFlightSpeed;

        // Phases (fractions of Dordalio max health)
        public final DoubleValue phase3Threshold, phase4Threshold, phase5Threshold;
        /**
         * The cooldown multiplier is capped at 1.0, so God Rage can only shorten cooldowns: the
         * default slam cooldown of 200 ticks times 0.6 gives 120 ticks.
         */
        public final DoubleValue rageDamageMultiplier, rageSpeedMultiplier, rageCooldownMultiplier;

        // Summoning
        public final ConfigValue<List<? extends String>> vanillaSummonPool;
        /**
         * Entries follow the same 'namespace:entity_id|weight' form as the vanilla pool.
         */
        public final ConfigValue<List<? extends String>> lycanitesSummonPool;
        public final ConfigValue<String> lycanitesModId;
        public final IntValue summonCooldown, maxActiveSummons, summonsPerWave, rageExtraPortals;
        /**
         * Zero removes Ender Dragons and Withers from the summons; this bounds them separately
         * from maxActiveSummons.
         */
        public final IntValue maxBossMobs;
        public final IntValue portalChargeTicks, portalLifetimeTicks;
        /**
         * minDistance (2 to 60) and maxDistance (6 to 90) have overlapping ranges, so the spec
         * accepts a minimum above the maximum.
         */
        public final DoubleValue summonMinDistance, summonMaxDistance;
        public final DoubleValue particleDensity;

        // Terrain
        public final BooleanValue terrainEffectsEnabled;
        public final IntValue terrainMaxBlocksPerEvent;
        public final IntValue terrainRestoreDelayTicks;
        public final IntValue terrainMaxTrackedBlocks;

        // Loot
        public final IntValue godFragmentMin, godFragmentMax;
        public final DoubleValue crownDropChance, portalKeyDropChance;
        public final BooleanValue dragonDropsLoot;
        public final DoubleValue crownMaxHealthBonus, crownArmorBonus, crownToughnessBonus, crownAttackDamageBonus;
        public final IntValue crownRegenAmplifier;

        // Encounter
        public final BooleanValue godstoneConsumed;
        public final BooleanValue killSummonsOnEnd;
        public final BooleanValue discardBossesOnFailure;
        public final BooleanValue restoreTerrainOnEnd;
        public final IntValue endingDelayTicks;
        public final IntValue godstoneGroupRadius;

        /**
         * Every push is matched by a pop before the next section, so each key lands in its own
         * table, e.g. arena.width or summons.perWave. Each comment(...) call attaches to the
         * define that directly follows it.
         */
        Server(ForgeConfigSpec.Builder b) {
            b.comment("Arena settings").push("arena");
            arenaWidth = b.comment("X size of the arena (walls included)").defineInRange("width", 150, 40, 400);
            arenaDepth = b.comment("Z size").defineInRange("depth", 150, 40, 400);
            arenaHeight = b.comment("Y size (clamped to world height at runtime)").defineInRange("height", 80, 30, 250);
            arenaOriginX = b.comment("X of the first arena slot").defineInRange("originX", 0, -29_000_000, 29_000_000);
            arenaOriginZ = b.comment("Z of the first arena slot").defineInRange("originZ", 0, -29_000_000, 29_000_000);
            arenaBaseY = b.comment("Y of the bedrock floor").defineInRange("baseY", 64, -48, 300);
            arenaSlotSpacing = b.comment("Distance between arena slots (must exceed width/depth; validated at runtime)").defineInRange("slotSpacing", 512, 64, 4096);
            // Default of 4096 slots at the default 512-block spacing spans about 2,097,152 blocks
            // along X from originX.
            arenaMaxSlots = b.comment("Maximum number of arena slots along the X axis").defineInRange("maxSlots", 4096, 1, 100_000);
            arenaLighting = b.comment("Place invisible light blocks in a grid inside the arena").define("lighting", true);
            // Stored as a plain string ID with no format check; the default points at the mod's
            // own dimension.
            arenaDimension = b.comment(
                    "Dimension the arena is built in. Default is the mod's void dimension (data/dordalio/dimension/arena.json).",
                    "If you point this at a non-void dimension the generator refuses to build where blocks already exist.")
                    .define("dimension", "dordalio:arena");
            // The element check rejects anything that is not a String; the default allows the
            // three vanilla dimensions.
            allowedStartDimensions = b.comment("Dimensions from which the Godstone may be used")
                    .defineListAllowEmpty("allowedStartDimensions",
                            Arrays.asList("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"),
                            o -> o instanceof String);
            b.pop();

            // Values in this section carry no per-key comment; only the section comment is
            // written.
            b.comment("Boss health. Custom health pools; the vanilla attribute cap (1024) does not apply.").push("health");
            dordalioMaxHealth = b.defineInRange("dordalioMaxHealth", 50000.0, 1.0, 100_000_000.0);
            dragonMaxHealth = b.defineInRange("dragonMaxHealth", 15000.0, 1.0, 100_000_000.0);
            b.pop();

            // All damage values share the range 0 to 1,000,000 health points; fireballRadius,
            // blastRadius and beamLength also sit in this section, in blocks.
            b.comment("Damage values (health points; 2 = 1 heart)").push("damage");
            physicalDamage = b.comment("Physical component for attacks that apply both").defineInRange("physical", 100.0, 0.0, 1_000_000.0);
            magicalDamage = b.comment("Additional magic component for attacks that apply both").defineInRange("magical", 200.0, 0.0, 1_000_000.0);
            dordalioMeleeDamage = b.comment("Dordalio melee + aerial charge (physical). Multiplied by rageDamageMultiplier in God Rage").defineInRange("dordalioMeleeDamage", 200.0, 0.0, 1_000_000.0);
            slamDamage = b.defineInRange("slamDamage", 150.0, 0.0, 1_000_000.0);
            areaMagicDamage = b.comment("Dordalio magic: area burst, Reality Break barrage/shockwave (NOT the dragon; the dragon uses damage.magical)")
                    .defineInRange("areaMagicDamage", 300.0, 0.0, 1_000_000.0);
            lightningDamage = b.comment("Dordalio magic: God Rage lightning strikes (NOT the dragon)")
                    .defineInRange("lightningDamage", 250.0, 0.0, 1_000_000.0);
            fireballRadius = b.defineInRange("fireballRadius", 5.0, 1.0, 32.0);
            blastRadius = b.defineInRange("blastRadius", 9.0, 1.0, 48.0);
            beamLength = b.defineInRange("beamLength", 40.0, 5.0, 150.0);
            b.pop();

            // Ranges start at 5 or 20 ticks, i.e. a quarter second or one second, up to 24,000
            // ticks (20 minutes).
            b.comment("Cooldowns in ticks (20 ticks = 1 second)").push("cooldowns");
            fireballCooldown = b.defineInRange("fireball", 60, 5, 24_000);
            chargedBlastCooldown = b.defineInRange("chargedBlast", 220, 20, 24_000);
            beamCooldown = b.defineInRange("beam", 300, 20, 24_000);
            diveCooldown = b.defineInRange("dive", 360, 20, 24_000);
            meleeCooldown = b.defineInRange("melee", 25, 5, 24_000);
            slamCooldown = b.defineInRange("slam", 200, 20, 24_000);
            areaMagicCooldown = b.defineInRange("areaMagic", 260, 20, 24_000);
            teleportCooldown = b.defineInRange("teleport", 240, 20, 24_000);
            lightningCooldown = b.defineInRange("lightning", 160, 20, 24_000);
            attackWarningTicks = b.comment("Telegraph time before major attacks").defineInRange("warningTicks", 30, 5, 400);
            b.pop();

            b.push("movement");
            dragonFlightSpeed = b.defineInRange("dragonFlightSpeed", 0.9, 0.1, 5.0);
            dordalioFlightSpeed = b.defineInRange("dordalioFlightSpeed", 0.8, 0.1, 5.0);
            b.pop();

            // The defaults 0.65, 0.40 and 0.15 are already descending, so phaseThresholds returns
            // them in key order unchanged.
            b.comment("Phase thresholds are fractions of Dordalio's max health (0-1)").push("phases");
            phase3Threshold = b.defineInRange("phase3Threshold", 0.65, 0.02, 0.98);
            phase4Threshold = b.defineInRange("phase4Threshold", 0.40, 0.02, 0.98);
            phase5Threshold = b.defineInRange("phase5Threshold", 0.15, 0.02, 0.98);
            rageDamageMultiplier = b.defineInRange("rageDamageMultiplier", 1.5, 1.0, 20.0);
            rageSpeedMultiplier = b.defineInRange("rageSpeedMultiplier", 1.4, 1.0, 5.0);
            rageCooldownMultiplier = b.comment("Cooldowns are multiplied by this in God Rage (<1 = faster)").defineInRange("rageCooldownMultiplier", 0.6, 0.2, 1.0);
            b.pop();

            // The element check only tests for String, so the 'id|weight' form is not enforced
            // when the spec loads.
            b.comment("Summoning. Pool entries are 'namespace:entity_id|weight'. Invalid entries are skipped with a warning.").push("summons");
            vanillaSummonPool = b.defineListAllowEmpty("vanillaPool",
                    Arrays.asList("minecraft:wither|1"),
                    o -> o instanceof String);
            lycanitesSummonPool = b.comment(
                    "Lycanites entity IDs are UNVERIFIED and therefore EMPTY by default.",
                    "After installing the mod, check the startup log line starting with",
                    "'[dordalio] Registered entity types from' then add entries such as \"<modid>:<entity>|5\".")
                    .defineListAllowEmpty("lycanitesPool", List.of(), o -> o instanceof String);
            lycanitesModId = b.comment("Mod ID used to detect Lycanites Mobs (UNVERIFIED)").define("lycanitesModId", "lycanitesmobs");
            summonCooldown = b.defineInRange("cooldown", 600, 40, 24_000);
            maxActiveSummons = b.defineInRange("maxActive", 12, 1, 60);
            maxBossMobs = b.comment("Max simultaneously alive Ender Dragons + Withers among the summons (0 disables them)")
                    .defineInRange("maxBossMobs", 12, 0, 40);
            summonsPerWave = b.defineInRange("perWave", 3, 1, 12);
            rageExtraPortals = b.defineInRange("rageExtraPortals", 2, 0, 8);
            portalChargeTicks = b.defineInRange("portalChargeTicks", 60, 10, 400);
            // With defaults a portal charges for 60 ticks out of a 100-tick life; the two ranges
            // overlap, so charge can be set longer than lifetime.
            portalLifetimeTicks = b.defineInRange("portalLifetimeTicks", 100, 20, 600);
            summonMinDistance = b.defineInRange("minDistance", 8.0, 2.0, 60.0);
            summonMaxDistance = b.defineInRange("maxDistance", 28.0, 6.0, 90.0);
            // Scales particle counts; 0.05 to 4.0 allows from one twentieth up to four times the
            // default.
            particleDensity = b.comment("1.0 = default; scales particles per portal tick").defineInRange("particleDensity", 1.0, 0.05, 4.0);
            b.pop();

            b.comment("Reality Break temporary terrain changes (arena interior only, restored later)").push("terrain");
            terrainEffectsEnabled = b.define("enabled", true);
            terrainMaxBlocksPerEvent = b.defineInRange("maxBlocksPerEvent", 150, 1, 2000);
            terrainRestoreDelayTicks = b.defineInRange("restoreDelayTicks", 200, 20, 6000);
            // Cap on blocks remembered for restoration (100 to 50,000), separate from the
            // per-event limit above.
            terrainMaxTrackedBlocks = b.defineInRange("maxTrackedBlocks", 4000, 100, 50_000);
            b.pop();

            b.push("loot");
            godFragmentMin = b.defineInRange("godFragmentMin", 8, 0, 64);
            godFragmentMax = b.defineInRange("godFragmentMax", 16, 0, 64);
            // Chances are probabilities from 0.0 to 1.0; the default 1.0 means a drop every time.
            crownDropChance = b.defineInRange("crownChance", 1.0, 0.0, 1.0);
            portalKeyDropChance = b.defineInRange("portalKeyChance", 1.0, 0.0, 1.0);
            dragonDropsLoot = b.comment("If true the dragon drops a small token reward (never the boss table)").define("dragonDropsLoot", false);
            b.pop();

            // Bonuses are plain numbers bounded at 1000 or 100; regenAmplifier 0 to 10 is an
            // effect amplifier level.
            b.comment("Crown modifiers apply while equipped; changes take effect on re-equip").push("crown");
            crownMaxHealthBonus = b.defineInRange("maxHealth", 40.0, 0.0, 1000.0);
            crownArmorBonus = b.defineInRange("armor", 8.0, 0.0, 100.0);
            crownToughnessBonus = b.defineInRange("armorToughness", 4.0, 0.0, 100.0);
            crownAttackDamageBonus = b.defineInRange("attackDamage", 6.0, 0.0, 1000.0);
            crownRegenAmplifier = b.defineInRange("regenAmplifier", 1, 0, 10);
            b.pop();

            b.push("encounter");
            godstoneConsumed = b.define("godstoneConsumed", true);
            // 0 pulls in only the Godstone user; up to 256 blocks gathers nearby players as well.
            godstoneGroupRadius = b.comment("Players within this many blocks of the Godstone user are pulled into the arena too (0 = solo only)")
                    .defineInRange("godstoneGroupRadius", 50, 0, 256);
            killSummonsOnEnd = b.define("killSummonsOnEnd", true);
            // Default 200 ticks gives 10 seconds between the boss's death and release.
            endingDelayTicks = b.comment("Ticks between Dordalio's death and the player being released (time to collect loot)")
                    .defineInRange("endingDelayTicks", 200, 20, 6000);
            discardBossesOnFailure = b.define("discardBossesOnFailure", true);
            restoreTerrainOnEnd = b.comment("Restore temporary terrain on end").define("restoreTerrainOnEnd", true);
            b.pop();
        }
    }
}
