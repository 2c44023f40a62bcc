// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;

    /**
     * Ignores modId; Forge names the config file from it.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public enum Type { COMMON, CLIENT, SERVER }
}
