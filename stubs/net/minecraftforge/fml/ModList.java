// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> mods = new CopyOnWriteArraySet<>(Set.of("minecraft", "forge", "curios"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
