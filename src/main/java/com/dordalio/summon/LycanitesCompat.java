package com.dordalio.summon;

import com.dordalio.DordalioMod;
import com.dordalio.config.DordalioConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Introspection helpers for the Lycanites Mobs integration. This class only
 * checks the mod is present and reports which Lycanites entity types the game
 * registered, so a mistyped id in the config is diagnosable from the log.
 */
public final class LycanitesCompat {

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private LycanitesCompat() {}

    /**
     * The mod id comes from config, so this checks whatever namespace the server is configured
     * with. It returns false rather than failing when ModList.get() yields null.
     */
    public static boolean isModLoaded() {
        ModList ml = ModList.get();
        return ml != null && ml.isLoaded(DordalioConfig.SERVER.lycanitesModId.get());
    }

    /** Logs the Lycanites entity ids found in the live registry (for config writing). */
    public static void logRegisteredTypes() {
        String ns = DordalioConfig.SERVER.lycanitesModId.get();
        if (!isModLoaded()) {
            DordalioMod.LOGGER.info("[dordalio] Lycanites Mobs ('{}') is not loaded; only vanilla summons will be used. "
                    + "(Entries in summons.lycanitesPool still work if their registry ids exist.)", ns);
            return;
        }
        List<String> found = new ArrayList<>();
        // Keeps every registry key whose m_135827_() equals the configured id. The ids are then
        // sorted so the log line is stable and easy to scan.
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (id.m_135827_().equals(ns)) found.add(id.toString());
        }
        Collections.sort(found);
        DordalioMod.LOGGER.info("[dordalio] Registered entity types from {} ({}): {}",
                ns, found.size(), String.join(", ", found));
    }
}
