// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    public abstract static class BlockStateBase {
        final Block owner;

        protected BlockStateBase(Block b) {
            owner = b;
        }

        public boolean m_60713_(Block b) {
            return owner == b;
        }

        public boolean m_60795_() {
            return owner.air;
        }

        /** Host: true for a full solid cube that entities collide with. */
        public boolean blocksMotion() {
            return owner.hasCollision;
        }

        @Override
        public String toString() {
            return "Block{" + owner + "}";
        }
    }
}
