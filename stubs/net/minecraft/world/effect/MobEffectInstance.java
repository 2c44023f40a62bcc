// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private final boolean ambient, visible;
    private int duration;

    public MobEffectInstance(MobEffect e, int duration, int amp) { this(e, duration, amp, false, true, true); }

    public MobEffectInstance(MobEffect e, int duration, int amp, boolean ambient, boolean visible) {
        this(e, duration, amp, ambient, visible, visible);
    }

    /**
     * The icon flag is dropped here; the game's instance keeps it as showIcon.
     */
    public MobEffectInstance(MobEffect e, int duration, int amp, boolean ambient, boolean visible, boolean icon) {
        effect = e;
        this.duration = duration;
        amplifier = amp;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean m_19571_() { return ambient; }

    public boolean m_19572_() { return visible; }

    /** Counts a tick down; false once run out. */
    public boolean tick() { return --duration > 0; }
}
