// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    public record Entry(DamageSource source, float damage, int tick) {}

    private final LivingEntity mob;
    public final List<Entry> entries = new ArrayList<>();

    public CombatTracker(LivingEntity mob) { this.mob = mob; }

    public void m_289194_(DamageSource s, float dmg) { entries.add(new Entry(s, dmg, mob.f_19797_)); }
}
