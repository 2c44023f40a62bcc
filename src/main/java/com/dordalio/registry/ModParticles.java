/*
 * Registers the single green_portal particle type on its own deferred register under the dordalio
 * namespace, created by a supplier at registration time.
 */
package com.dordalio.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle type registry for Dordalio: The God.
 */
public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "dordalio");

    /** A green portal particle. */
    public static final RegistryObject<SimpleParticleType> GREEN_PORTAL =
            PARTICLES.register("green_portal", () -> new SimpleParticleType(false));

    private ModParticles() {}
}
