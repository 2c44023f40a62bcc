// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11736_ = e("block.beacon.activate");
    public static final SoundEvent f_11739_ = e("block.beacon.power_select");
    public static final SoundEvent f_11852_ = e("entity.enderman.teleport");
    public static final SoundEvent f_11890_ = e("entity.ender_dragon.ambient");
    public static final SoundEvent f_11891_ = e("entity.ender_dragon.death");
    public static final SoundEvent f_11894_ = e("entity.ender_dragon.growl");
    public static final SoundEvent f_11895_ = e("entity.ender_dragon.hurt");
    public static final SoundEvent f_11896_ = e("entity.ender_dragon.shoot");
    public static final SoundEvent f_11913_ = e("entity.generic.explode");
    public static final SoundEvent f_12051_ = e("entity.illusioner.hurt");
    public static final SoundEvent f_12090_ = e("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12288_ = e("block.portal.trigger");
    public static final SoundEvent f_12556_ = e("entity.wither.death");
    public static final SoundEvent f_12563_ = e("entity.wither.spawn");
    public static final SoundEvent f_144108_ = e("block.deepslate.break");

    private SoundEvents() {}

    /**
     * Unlike the game, nothing is registered, and the stub SoundEvent constructor drops the name,
     * so these events differ only by identity.
     */
    private static SoundEvent e(String name) { return new SoundEvent(new ResourceLocation(name)); }
}
