// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; ModLoader.load sets it. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
