// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Registers the few types this project uses, all in MobCategory.MISC, while the game puts zombies
 * in MONSTER and players in PLAYER.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<WitherBoss> f_20496_ = t(WitherBoss::new, 0.9F, 3.5F, "wither");
    public static final EntityType<EnderDragon> f_20565_ = t(EnderDragon::new, 16, 8, "ender_dragon");
    public static final EntityType<LightningBolt> f_20465_ = t(LightningBolt::new, 0, 0, "lightning_bolt");
    public static final EntityType<Zombie> ZOMBIE = t(Zombie::new, 0.6F, 1.95F, "zombie");
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC)
            .noSummon().m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<ItemEntity> ITEM = t(ItemEntity::new, 0.25F, 0.25F, "item");

    private final EntityFactory<T> factory;
    private final float width, height;
    private final boolean summon;
    private final String id;

    private EntityType(Builder<T> b, String id) {
        factory = b.factory;
        width = b.width;
        height = b.height;
        summon = b.summon;
        this.id = id;
    }

    /** Null for types that cannot be made (the player). */
    public T m_20615_(Level level) { return factory.create(this, level); }

    public boolean m_20654_() { return summon; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String getDescriptionId() { return "entity." + (id.contains(":") ? id : "minecraft:" + id).replace(':', '.'); }

    @Override
    public String toString() { return id; }

    private static <T extends Entity> EntityType<T> t(EntityFactory<T> f, float w, float h, String id) {
        return Builder.m_20704_(f, MobCategory.MISC).m_20699_(w, h).m_20712_(id);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private boolean summon = true;

        private Builder(EntityFactory<T> f) { factory = f; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> f, MobCategory c) { return new Builder<>(f); }

        public Builder<T> m_20699_(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public Builder<T> noSummon() {
            summon = false;
            return this;
        }

        /**
         * This and the next two builder settings ignore their argument, unlike the game's builder,
         * which stores them.
         */
        public Builder<T> m_20719_() { return this; }

        public Builder<T> m_20702_(int range) { return this; }

        public Builder<T> m_20717_(int interval) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
