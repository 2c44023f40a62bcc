// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.*;

public class ForgeHooks {
    /** False when a listener cancelled the attack. */
    public static boolean onLivingAttack(LivingEntity e, DamageSource s, float amount) {
        // Posts for players too; Forge returns true for them unposted.
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(e, s, amount));
    }

    /** The amount after the listeners; 0 when cancelled. */
    public static float onLivingHurt(LivingEntity e, DamageSource s, float amount) {
        LivingHurtEvent ev = new LivingHurtEvent(e, s, amount);
        return MinecraftForge.EVENT_BUS.post(ev) ? 0 : ev.getAmount();
    }

    /** The amount after the listeners; 0 when cancelled. */
    public static float onLivingDamage(LivingEntity e, DamageSource s, float amount) {
        LivingDamageEvent ev = new LivingDamageEvent(e, s, amount);
        return MinecraftForge.EVENT_BUS.post(ev) ? 0 : ev.getAmount();
    }
}
