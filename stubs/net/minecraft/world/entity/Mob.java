// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Adds goal selectors, target, look control and navigation; serverAiStep fully ticks both
 * selectors every tick and has no move or jump control, unlike the game, which alternates full and
 * running-only goal ticks.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    public int f_21364_;
    private final LookControl look = new LookControl(this);
    private final PathNavigation nav;
    private LivingEntity target;
    private boolean persistent;

    protected Mob(EntityType<? extends Mob> t, Level l) {
        super(t, l);
        nav = new PathNavigation(this, l);
        if (!l.f_46443_) m_8099_();
    }

    protected void m_8099_() {}

    public static AttributeSupplier.Builder m_21552_() { return createLivingAttributes().m_22268_(Attributes.f_22277_, 16); }

    public LookControl m_21563_() { return look; }

    public PathNavigation m_21573_() { return nav; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity t) {
        LivingChangeTargetEvent e = new LivingChangeTargetEvent(this, t);
        if (!MinecraftForge.EVENT_BUS.post(e)) target = e.getNewTarget();
    }

    public void m_21530_() { persistent = true; }

    public boolean m_6785_(double distSq) { return true; }

    public boolean m_6573_(Player p) { return m_6084_(); }

    protected SoundEvent m_7515_() { return null; }

    public SpawnGroupData m_6518_(ServerLevelAccessor l, DifficultyInstance d, MobSpawnType t, SpawnGroupData g,
            CompoundTag tag) {
        return g;
    }

    @Override
    protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        nav.tick();
        look.tick();
    }

    @Override
    protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128379_("PersistenceRequired", persistent);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        persistent = t.m_128471_("PersistenceRequired");
    }
}
