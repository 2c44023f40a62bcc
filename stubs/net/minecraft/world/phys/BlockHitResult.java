// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location, miss ? Type.MISS : Type.BLOCK);
    }
}
