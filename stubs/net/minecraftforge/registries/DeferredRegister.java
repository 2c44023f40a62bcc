// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean onBus, done;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistries.get(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (done) throw new IllegalStateException("Cannot register new entries after RegisterEvent: " + name);
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(ro, sup);
        return ro;
    }

    /** Adds the RegisterEvent listener that creates every entry and puts it in the registry. */
    public void register(IEventBus bus) {
        if (onBus) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        onBus = true;
        // This listener acts on any RegisterEvent, unlike Forge, which fires one RegisterEvent per
        // registry and adds the entries only on the one whose key matches this register's
        // registry.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> {
            done = true;
            entries.forEach((ro, sup) -> {
                T v = sup.get();
                registry.register(ro.getId(), v);
                ro.value = v;
            });
        });
    }
}
