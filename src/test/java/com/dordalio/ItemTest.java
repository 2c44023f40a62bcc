/*
 * Tests the crown as a Curios head-slot item and the mod's creative tab. wear advances the server
 * and the crown's curioTick together one tick at a time, the way an equipped slot would. The crown
 * tests check the attribute totals, the effect kept up while worn, how unequipping treats that
 * effect, and the tooltip text. The tab test checks the order of the listed items, the tab title
 * and its icon.
 */
package com.dordalio;

import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dordalio.config.DordalioConfig;
import com.dordalio.registry.ModCreativeTabs;
import com.dordalio.registry.ModItems;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

class ItemTest {
    @AfterEach
    void stop() { TestHost.stop(); }

    static ItemStack crown() { return new ItemStack(ModItems.DORDALIO_CROWN.get()); }

    /**
     * A fresh SlotContext for head slot 0 is built on each tick, matching the context that
     * crownWorn passes to onUnequip.
     */
    static void wear(ServerPlayer p, ItemStack s, int ticks) {
        for (int i = 0; i < ticks; i++) {
            TestHost.tick(1);
            ((ICurioItem) s.m_41720_()).curioTick(new SlotContext("head", p, 0, false, true), s);
        }
    }

    // 19: worn in the head slot the crown adds the configured bonuses and keeps regeneration up; tooltip from lang
    @Test
    void crownWorn() {
        TestHost.start();
        // Set before the modifiers are read, so the second expected total, 12.0, comes from this
        // config value rather than the default.
        DordalioConfig.SERVER.crownArmorBonus.set(12.0);
        var p = TestHost.login("Steve");
        var s = crown();
        var c = (ICurioItem) s.m_41720_();
        var ctx = new SlotContext("head", p, 0, false, true);
        // The modifiers are applied by hand to the player's attribute instances; the list compares
        // the resulting totals for the four attributes.
        c.getAttributeModifiers(ctx, UUID.randomUUID(), s).forEach((a, m) -> p.m_21051_(a).m_22118_(m));
        assertEquals(List.of(60.0, 12.0, 4.0, 7.0), List.of(p.getAttributeValue(f_22276_), p.getAttributeValue(f_22284_),
                p.getAttributeValue(f_22285_), p.getAttributeValue(f_22281_)));
        // After 300 worn ticks the effect must be at amplifier 1 and report true from m_19571_.
        wear(p, s, 300);
        var r = p.m_21124_(MobEffects.f_19605_);
        assertEquals(1, r.getAmplifier());
        assertTrue(r.m_19571_());
        // Unequipping with an empty stack in the slot must remove the effect.
        c.onUnequip(ctx, ItemStack.EMPTY, s);
        assertNull(p.m_21124_(MobEffects.f_19605_));
        List<Component> tip = new ArrayList<>();
        s.m_41720_().m_7373_(s, p.m_9236_(), tip, TooltipFlag.NORMAL);
        assertEquals("Head slot: extra health, armor, toughness, attack damage and regeneration", tip.get(0).getString());
    }

    // 19: unequip keeps regeneration when another crown takes the slot, and never strips a potion's regeneration
    @Test
    void crownUnequipKeeps() {
        TestHost.start();
        var p = TestHost.login("Steve");
        var s = crown();
        var ctx = new SlotContext("head", p, 0, false, true);
        wear(p, s, 40);
        ((ICurioItem) s.m_41720_()).onUnequip(ctx, crown(), s);
        assertNotNull(p.m_21124_(MobEffects.f_19605_));
        // The crown's effect is swapped for a 600-tick amplifier 0 instance of the same type.
        // Because the type is unchanged, the unequip check must tell its own instance apart by
        // more than the type.
        p.m_21195_(MobEffects.f_19605_);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 600, 0));
        ((ICurioItem) s.m_41720_()).onUnequip(ctx, ItemStack.EMPTY, s);
        assertNotNull(p.m_21124_(MobEffects.f_19605_));
    }

    // 20: the tab the host builds lists the four items, titled and named from the lang file
    @Test
    void creativeTab() {
        TestHost.start();
        var tab = ModCreativeTabs.DORDALIO_TAB.get();
        // Compares against an ordered list, so the display order is part of the contract.
        var items = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        assertEquals(List.of(ModItems.GODSTONE.get(), ModItems.GOD_FRAGMENT.get(), ModItems.PORTAL_KEY.get(),
                ModItems.DORDALIO_CROWN.get()), items);
        assertEquals("Dordalio: The God", tab.getDisplayName().getString());
        assertSame(ModItems.GODSTONE.get(), tab.getIconItem().m_41720_());
    }
}
