// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block b) {
        super(b);
    }
}
