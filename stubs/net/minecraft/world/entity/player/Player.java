// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Moved by its client only (no server travel); dead until revive(). Host: messages gets every chat and action-bar line. */
public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final List<Component> messages = new ArrayList<>();
    public boolean creative, spectator;

    public Player(Level l, GameProfile p) {
        super(EntityType.PLAYER, l);
        profile = p;
        uuid = p.getId();
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    /** Host: creative gives instabuild and invulnerability; spectator invulnerability. */
    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.f_35937_ = abilities.mayfly = creative;
        abilities.invulnerable = creative || spectator;
    }

    public boolean m_7500_() { return creative; }

    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    public Component getName() { return Component.m_237113_(profile.getName()); }

    public void m_213846_(Component c) { messages.add(c); }

    public void m_5661_(Component c, boolean actionBar) { messages.add(c); }

    @Override
    protected float getEyeHeight() { return 1.62F; }

    @Override
    public double m_6049_() { return -0.35; }

    @Override
    public ItemStack m_21120_(InteractionHand h) {
        return h == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void m_21008_(InteractionHand h, ItemStack s) {
        if (h == InteractionHand.OFF_HAND) inventory.offhand.set(0, s);
        else if (inventory.selected < 9) inventory.items.set(inventory.selected, s);
    }

    @Override
    public boolean m_6673_(DamageSource s) {
        return super.m_6673_(s) || abilities.invulnerable && !s.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_142066_() { return !abilities.invulnerable && super.m_142066_(); }

    @Override
    protected void dropEquipment(Collection<ItemEntity> drops) {
        for (ItemStack s : inventory.removeAll())
            drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), s));
    }

    @Override
    protected void tickDeath() { deathTime++; }

    /** Saves the inventory (the main slots, then the off-hand) with the player's other data. */
    @Override
    protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        ListTag l = new ListTag();
        for (ItemStack s : inventory.items) l.add(s.m_41739_(new CompoundTag()));
        l.add(inventory.offhand.get(0).m_41739_(new CompoundTag()));
        t.m_128365_("Inventory", l);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        ListTag l = t.m_128437_("Inventory", 10);
        for (int i = 0; i < l.size(); i++) {
            ItemStack s = ItemStack.m_41712_((CompoundTag) l.get(i));
            if (i < inventory.items.size()) inventory.items.set(i, s);
            else inventory.offhand.set(0, s);
        }
    }

    @Override
    public void m_7023_(Vec3 input) {}

    /** A player's client reports it on the ground when a solid block is right under its feet. */
    @Override
    public boolean m_20096_() { return !m_9236_().m_45756_(this, m_20191_().m_82386_(0, -0.01, 0)); }

    /** Host: back to life at full health, effects of the last life gone (respawn). */
    public void revive() {
        f_20890_ = false;
        deathTime = 0;
        m_21153_(getMaxHealth());
        getActiveEffects().clear();
        f_19789_ = 0;
        f_19802_ = 0;
        m_20256_(Vec3.f_82478_);
    }
}
