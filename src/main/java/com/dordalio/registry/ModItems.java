/*
 * Declares the four items on a deferred register. Each supplier creates its item only at
 * registration, and ModCreativeTabs lists them through these same fields.
 */
package com.dordalio.registry;

import com.dordalio.item.GodstoneItem;
import com.dordalio.item.DordalioCrownItem;
import com.dordalio.item.PortalKeyItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Item registry for Dordalio: The God. */
public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dordalio");

    /**
     * All four entries are typed as RegistryObject<Item>, so callers get a plain Item and must
     * cast to reach GodstoneItem, PortalKeyItem or DordalioCrownItem methods.
     */
    public static final RegistryObject<Item> GODSTONE =
            ITEMS.register("godstone", () -> new GodstoneItem(new Item.Properties()
                    .m_41487_(16).m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * A plain Item with no behaviour of its own, only the properties set here.
     */
    public static final RegistryObject<Item> GOD_FRAGMENT =
            ITEMS.register("god_fragment", () -> new Item(new Item.Properties()
                    .m_41497_(Rarity.RARE).m_41486_()));

    /** The Portal Key. */
    public static final RegistryObject<Item> PORTAL_KEY =
            ITEMS.register("portal_key", () -> new PortalKeyItem(new Item.Properties()
                    .m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    /** The Dordalio Crown — a Curios stat bundle. */
    public static final RegistryObject<Item> DORDALIO_CROWN =
            ITEMS.register("dordalio_crown", () -> new DordalioCrownItem(new Item.Properties()
                    .m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    private ModItems() {}
}
