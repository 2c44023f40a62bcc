// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false); // FLAME
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(false); // SOUL_FIRE_FLAME
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(false); // LARGE_SMOKE
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(false); // PORTAL
    public static final SimpleParticleType f_123771_ = new SimpleParticleType(false); // WITCH
    public static final SimpleParticleType f_123789_ = new SimpleParticleType(false); // REVERSE_PORTAL
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false); // CLOUD
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false); // CRIT
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(false); // ENCHANT
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false); // END_ROD
    /**
     * The game builds this type with overrideLimiter true; here it is false, and the stub
     * ParticleType ignores the flag anyway.
     */
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(false); // EXPLOSION_EMITTER
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(false); // ELECTRIC_SPARK

    private ParticleTypes() {}
}
