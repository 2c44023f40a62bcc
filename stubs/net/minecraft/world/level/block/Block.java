// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public final String id;
    public final boolean air, hasCollision;
    private final BlockState state = new BlockState(this);

    public Block(String id, boolean air, boolean hasCollision) {
        this.id = id;
        this.air = air;
        this.hasCollision = hasCollision;
    }

    public BlockState m_49966_() {
        return state;
    }

    /**
     * Gives the bare id, where the game's Block prints Block{id}.
     */
    @Override
    public String toString() {
        return id;
    }
}
