// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;

public interface LevelAccessor extends EntityGetter, CollisionGetter, LevelWriter {
    void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz);

    DifficultyInstance m_6436_(BlockPos pos);

    MinecraftServer m_7654_();

    void m_5594_(Player p, BlockPos pos, SoundEvent s, SoundSource src, float vol, float pitch);
}
