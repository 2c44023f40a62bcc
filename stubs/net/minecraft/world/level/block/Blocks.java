// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air", true, false);
    public static final Block f_50375_ = new Block("minecraft:barrier", false, true);
    public static final Block f_50752_ = new Block("minecraft:bedrock", false, true);
    public static final Block f_50723_ = new Block("minecraft:crying_obsidian", false, true);
    /** Light blocks are invisible and passable. */
    public static final Block f_152480_ = new Block("minecraft:light", false, false);
}
