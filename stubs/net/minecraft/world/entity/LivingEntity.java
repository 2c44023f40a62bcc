// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import static net.minecraft.world.entity.ai.attributes.Attributes.*;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.*;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.living.*;

/**
 * Adds health, attributes, effects, damage, knockback, drops and travel on top of Entity.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final CombatTracker combat = new CombatTracker(this);
    private final Brain<?> brain = new Brain<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    protected float lastHurt;
    public boolean f_20890_, swinging;
    public int deathTime, swingTime, f_20889_;
    public Player f_20888_;
    public float f_20883_, yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> t, Level l) {
        super(t, l);
        DefaultAttributes.getSupplier(t).values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(f_22276_).add(f_22278_).add(f_22279_).add(f_22284_).add(f_22285_);
    }

    @Override
    protected void m_8097_() {}

    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }

    public double getAttributeValue(Attribute a) {
        AttributeInstance i = attributes.get(a);
        return i == null ? a.getDefaultValue() : i.getValue();
    }

    public float getHealth() { return health; }

    public float getMaxHealth() { return (float) getAttributeValue(f_22276_); }

    public void m_21153_(float h) { health = Math.max(0, Math.min(getMaxHealth(), h)); }

    /**
     * Forge's heal event is not posted here, unlike the game.
     */
    public void heal(float h) { if (health > 0) m_21153_(health + h); }

    public boolean m_21224_() { return health <= 0; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    public RandomSource m_217043_() { return f_19796_; }

    public Brain<?> m_6274_() { return brain; }

    public CombatTracker m_21231_() { return combat; }

    @Override
    public void m_5616_(float r) { yHeadRot = r; }

    public ItemStack m_21120_(InteractionHand h) { return hands[h.ordinal()]; }

    public void m_21008_(InteractionHand h, ItemStack s) { hands[h.ordinal()] = s; }

    public void m_6674_(InteractionHand h) {
        swinging = true;
        swingTime = 0;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public void m_6703_(LivingEntity e) {
        lastHurtByMob = e;
        lastHurtByMobTime = f_19797_;
    }

    public boolean m_142066_() { return !isInvulnerable() && m_6084_() && !m_5833_(); }

    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance o = effects.get(e.getEffect());
        if (o != null && (o.getAmplifier() > e.getAmplifier()
                || o.getAmplifier() == e.getAmplifier() && o.getDuration() >= e.getDuration())) return false;
        effects.put(e.getEffect(), e);
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }

    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    @Override
    public boolean m_6469_(DamageSource s, float a) {
        // Lacks the game's shield blocking, totem check and BYPASSES_COOLDOWN exception to the
        // f_19802_ cooldown.
        if (!ForgeHooks.onLivingAttack(this, s, a) || m_6673_(s) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fresh = f_19802_ <= 10;
        if (fresh) {
            f_19802_ = 20;
            actuallyHurt(s, a);
        } else {
            if (a <= lastHurt) return false;
            actuallyHurt(s, a - lastHurt);
        }
        lastHurt = a;
        Entity at = s.m_7639_();
        if (at instanceof LivingEntity le) m_6703_(le);
        if (at instanceof Player p) {
            f_20889_ = 100;
            f_20888_ = p;
        }
        if (fresh) {
            m_9236_().m_269196_(this, s);
            if (at != null) m_147240_(0.4, at.m_20185_() - m_20185_(), at.m_20189_() - m_20189_());
        }
        if (m_21224_()) m_6667_(s);
        else if (fresh) m_6677_(s);
        return true;
    }

    /**
     * Armor and Resistance follow the game's formulas, but absorption, enchantment protection and
     * armor wear are not applied.
     */
    protected void actuallyHurt(DamageSource s, float a) {
        a = ForgeHooks.onLivingHurt(this, s, a);
        if (a <= 0) return;
        if (!s.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) {
            double armor = getAttributeValue(f_22284_), t = getAttributeValue(f_22285_);
            a *= (float) (1 - Math.max(armor * 0.2, Math.min(20, armor - a / (2 + t / 4))) / 25);
        }
        MobEffectInstance r = effects.get(MobEffects.f_19606_);
        if (r != null && !s.m_269533_(DamageTypeTags.BYPASSES_RESISTANCE))
            a = Math.max(0, a * (1 - (r.getAmplifier() + 1) * 0.2F));
        a = ForgeHooks.onLivingDamage(this, s, a);
        if (a <= 0) return;
        combat.m_289194_(s, a);
        m_21153_(health - a);
    }

    public void m_147240_(double str, double x, double z) {
        str *= 1 - getAttributeValue(f_22278_);
        if (str <= 0) return;
        f_19812_ = true;
        Vec3 m = m_20184_(), v = new Vec3(x, 0, z).m_82541_().m_82490_(str);
        m_20334_(m.f_82479_ / 2 - v.f_82479_, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + str) : m.f_82480_,
                m.f_82481_ / 2 - v.f_82481_);
    }

    @Override
    public boolean m_142535_(float dist, float mul, DamageSource s) {
        // Ignores Jump Boost and Forge's fall event, both of which the game applies before this
        // rounding.
        int d = (int) Math.ceil((dist - 3) * mul);
        return d > 0 && m_6469_(s, d);
    }

    @Override
    protected void onBelowWorld() { m_6469_(m_9236_().m_269111_().fellOutOfWorld(), 4); }

    public void m_6667_(DamageSource s) {
        if (m_213877_() || f_20890_ || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, s))) return;
        f_20890_ = true;
        if (m_9236_().f_46443_) return;
        boolean recent = f_20889_ > 0;
        List<ItemEntity> drops = new ArrayList<>();
        // m_7625_ is empty here, unlike the game's loot-table roll; looting is always 0 instead of
        // the level Forge computes, and only dropEquipment fills the event's list.
        m_7625_(s, recent);
        m_7472_(s, 0, recent);
        dropEquipment(drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, s, drops, 0, recent))) drops.forEach(m_9236_()::m_7967_);
    }

    protected void m_7625_(DamageSource s, boolean recent) {}

    protected void m_7472_(DamageSource s, int looting, boolean recent) {}

    protected void dropEquipment(Collection<ItemEntity> drops) {}

    protected void m_6677_(DamageSource s) {
        SoundEvent e = m_7975_(s);
        if (e != null) m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), e, SoundSource.HOSTILE, 1, 1);
    }

    protected SoundEvent m_7975_(DamageSource s) { return null; }

    protected SoundEvent m_5592_() { return null; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (swinging && ++swingTime >= 6) swinging = false;
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            // Regeneration timing keys on the entity's tick count, whereas the game keys it on the
            // effect's remaining duration.
            if (e.getEffect() == MobEffects.f_19605_ && f_19797_ % Math.max(1, 50 >> e.getAmplifier()) == 0) heal(1);
            if (!e.tick()) it.remove();
        }
        if (f_20889_ > 0 && --f_20889_ == 0) f_20888_ = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) lastHurtByMob = null;
        if (m_21224_()) {
            tickDeath();
            return;
        }
        if (!m_9236_().f_46443_) serverAiStep();
        if (!m_20159_()) m_7023_(Vec3.f_82478_);
    }

    protected void tickDeath() { if (++deathTime >= 20) m_142687_(RemovalReason.KILLED); }

    protected void serverAiStep() {}

    /**
     * The input vector is ignored, so only motion set elsewhere moves the entity.
     */
    public void m_7023_(Vec3 input) {
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 d = m_20184_();
        double f = m_20096_() ? 0.546 : 0.91;
        m_20334_(d.f_82479_ * f, (d.f_82480_ - (m_20068_() ? 0 : 0.08)) * 0.98, d.f_82481_ * f);
    }

    @Override
    protected void m_7380_(CompoundTag t) { t.m_128350_("Health", health); }

    @Override
    protected void m_7378_(CompoundTag t) { if (t.m_128441_("Health")) health = t.m_128457_("Health"); }
}
