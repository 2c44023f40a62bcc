// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

/** Mod-bus event; providers go to ParticleEngine.PROVIDERS. */
public class RegisterParticleProvidersEvent extends Event {
    /** The sprites are read from the type's particle definition (assets/<ns>/particles/<name>.json). */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> reg) {
        ParticleEngine.PROVIDERS.put(type, reg.create(SpriteSet.load(ForgeRegistries.PARTICLE_TYPES.getKey(type))));
    }
}
