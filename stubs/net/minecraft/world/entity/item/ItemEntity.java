// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int UNLIMITED = -32768;
    private ItemStack item = ItemStack.EMPTY;
    public int age;

    public ItemEntity(EntityType<? extends ItemEntity> t, Level l) { super(t, l); }

    public ItemEntity(Level l, double x, double y, double z, ItemStack s) {
        this(EntityType.ITEM, l);
        m_6034_(x, y, z);
        item = s;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack m_32055_() { return item; }

    public void m_149678_() { age = UNLIMITED; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        double f = m_20096_() ? 0.588 : 0.98;
        m_20334_(m_20184_().f_82479_ * f, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * f);
        // Minecraft's item entity also keeps a pickup delay, merges with nearby item entities and
        // reacts to water and lava; none of that happens here.
        if (item.m_41619_() || age != UNLIMITED && ++age >= 6000) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag t) {
        t.m_128365_("Item", item.m_41739_(new CompoundTag()));
        // Age is saved as an int here, while Minecraft saves it as a short.
        t.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag t) {
        item = ItemStack.m_41712_(t.m_128469_("Item"));
        age = t.m_128451_("Age");
    }
}
