// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int n) {
        count = n;
    }

    public void m_41774_(int n) {
        count -= n;
    }

    public boolean m_41619_() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean m_150930_(Item i) {
        return m_41720_() == i;
    }

    public ItemStack m_41777_() {
        return m_41619_() ? EMPTY : new ItemStack(item, count);
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        ResourceLocation k = ForgeRegistries.ITEMS.getKey(m_41720_());
        tag.m_128359_("id", k == null ? "minecraft:air" : k.toString());
        // Count is written as an int and no item tag exists; Minecraft saves Count as a byte and
        // also saves the stack's tag.
        tag.m_128405_("Count", m_41613_());
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation k = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item i = k == null ? null : ForgeRegistries.ITEMS.getValue(k);
        return i == null ? EMPTY : new ItemStack(i, tag.m_128451_("Count"));
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
