// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Ignores mustSee and searches on every canUse call, whereas the game checks line of sight and
 * searches on only a random share of calls.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> type;
    private T found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        this.mob = mob;
        this.type = type;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        AttributeInstance a = mob.m_21051_(Attributes.f_22277_);
        return a == null ? 16 : a.getValue();
    }

    private boolean valid(LivingEntity e) {
        return e != mob && e.m_6084_() && e.m_142066_() && mob.m_20280_(e) <= range() * range()
                && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override
    public boolean m_8036_() {
        found = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range()), this::valid).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        return t != null && valid(t);
    }

    @Override
    public void m_8056_() { mob.m_6710_(found); }

    @Override
    public void m_8041_() { mob.m_6710_(null); }
}
