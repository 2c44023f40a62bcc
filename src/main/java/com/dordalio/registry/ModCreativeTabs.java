/*
 * Registers one creative tab through a deferred register. The tab's icon and contents come from
 * ModItems suppliers, read only when the tab is built.
 */
package com.dordalio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Single creative tab listing every Dordalio item. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "dordalio");

    /**
     * The icon is a supplier, so GODSTONE is looked up lazily, after items have been registered.
     */
    public static final RegistryObject<CreativeModeTab> DORDALIO_TAB = TABS.register("dordalio",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.dordalio"))
                    .m_257737_(() -> new ItemStack(ModItems.GODSTONE.get()))
                    .m_257501_((params, output) -> {
                        // Items appear in the tab in this order. An item added to ModItems shows
                        // up here only once a matching line is added.
                        output.m_246326_(ModItems.GODSTONE.get());
                        output.m_246326_(ModItems.GOD_FRAGMENT.get());
                        output.m_246326_(ModItems.PORTAL_KEY.get());
                        output.m_246326_(ModItems.DORDALIO_CROWN.get());
                    })
                    .m_257652_());

    private ModCreativeTabs() {}
}
