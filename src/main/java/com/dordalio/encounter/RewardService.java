package com.dordalio.encounter;

import com.dordalio.config.DordalioConfig;
import com.dordalio.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemHandlerHelper;

/** Reward granting, with counts and chances taken from {@link DordalioConfig}. */
public final class RewardService {

    /** Persistent-data flag marking an item entity as an encounter reward. */
    public static final String REWARD_TAG = "dordalio_reward";

    private RewardService() {}

    /**
     * Drop boss rewards at the given position: fragments, the crown, the portal key,
     * and a roll on the bonus loot table.
     */
    public static void grantBossRewards(Encounter e, ServerLevel level, Vec3 at) {
        // The flag is set before anything drops, so a second call grants nothing. Encounter.save()
        // persists it.
        if (e.rewardsGranted) return;
        e.rewardsGranted = true;
        DordalioConfig.Server cfg = DordalioConfig.SERVER;
        RandomSource r = level.f_46441_;

        int min = cfg.godFragmentMin.get();
        // max is raised to min so the bound is at least 1. For example, min 2 and max 5 gives 2 +
        // nextInt(4), which is 2 to 5; max below min always gives min. A zero or negative count
        // drops nothing.
        int max = Math.max(min, cfg.godFragmentMax.get());
        int count = min + r.m_188503_(max - min + 1);
        if (count > 0) drop(level, at, new ItemStack(ModItems.GOD_FRAGMENT.get(), count));

        // The roll is in [0, 1), so a chance of 0 never drops and a chance of 1 or more always
        // drops.
        if (r.m_188500_() < cfg.crownDropChance.get()) {
            drop(level, at, new ItemStack(ModItems.DORDALIO_CROWN.get()));
        }
        if (r.m_188500_() < cfg.portalKeyDropChance.get()) {
            drop(level, at, new ItemStack(ModItems.PORTAL_KEY.get()));
        }
        rollBonusTable(level, at);
    }

    private static void rollBonusTable(ServerLevel level, Vec3 at) {
        ResourceLocation id = new ResourceLocation("dordalio", "encounters/boss_bonus");
        LootTable table = level.m_7654_().m_278653_().m_278676_(id);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, at)
                .m_287235_(LootContextParamSets.f_81411_);
        for (ItemStack stack : table.m_287195_(params)) {
            drop(level, at, stack);
        }
    }

    /** Dragon death token: one god fragment, if the config allows dragon loot at all. */
    public static void grantDragonToken(ServerLevel level, Vec3 at) {
        if (!DordalioConfig.SERVER.dragonDropsLoot.get()) return;
        drop(level, at, new ItemStack(ModItems.GOD_FRAGMENT.get(), 1));
    }

    private static void drop(ServerLevel level, Vec3 at, ItemStack stack) {
        // Spawned one block above the point, with up to ±0.1 horizontal scatter and 0.3 upward
        // speed.
        ItemEntity item = new ItemEntity(level, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, stack);
        item.m_20334_((level.f_46441_.m_188500_() - 0.5) * 0.2, 0.3,
                (level.f_46441_.m_188500_() - 0.5) * 0.2);
        item.m_149678_();
        item.m_20331_(true); // invulnerable
        // takeRewards() finds these items by this flag.
        item.getPersistentData().m_128379_(REWARD_TAG, true);
        level.m_7967_(item);
    }

    /** Gives the player every reward item still lying inside the arena. */
    public static void collectRewards(ServerLevel level, Encounter e, ServerPlayer player) {
        // Forge's giveItemToPlayer drops what does not fit at the player.
        for (ItemStack stack : takeRewards(level, e)) ItemHandlerHelper.giveItemToPlayer(player, stack);
    }

    /** Removes every reward item still lying inside the arena and returns their stacks. */
    public static List<ItemStack> takeRewards(ServerLevel level, Encounter e) {
        List<ItemStack> taken = new ArrayList<>();
        for (ItemEntity item : level.m_6443_(ItemEntity.class, e.bounds.fullBox(),
                i -> i.getPersistentData().m_128471_(REWARD_TAG))) {
            // The stack is copied before the entity is discarded.
            taken.add(item.m_32055_().m_41777_());
            item.m_146870_();
        }
        return taken;
    }
}
