// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/** Host: loads a @Mod class the way Forge does. */
public final class ModLoader {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();

    /**
     * Constructs the mod on a fresh mod bus, registers the @Mod.EventBusSubscriber classes beside it, posts the
     * registry, attribute and setup events. Once per JVM, like a game start: later calls return the same instance.
     */
    public static synchronized Object load(Class<?> modClass, Dist dist) throws Exception {
        Object mod = LOADED.get(modClass);
        if (mod != null) return mod;
        String id = modClass.getAnnotation(Mod.class).value();
        FMLEnvironment.dist = dist;
        ModList.get().mods.add(id);
        ModLoadingContext.get().modId = id;
        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(bus);
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // The constructor's own exception is rethrown as it is, unlike Forge, which wraps a
            // failing mod constructor in a ModLoadingException.
            throw e.getCause() instanceof Exception x ? x : e;
        }
        LOADED.put(modClass, mod);
        for (String name : scan(modClass)) {
            Class<?> c;
            try {
                c = Class.forName(name, false, modClass.getClassLoader());
            } catch (Throwable t) {
                continue;
            }
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && (s.modid().isEmpty() || s.modid().equals(id)) && Arrays.asList(s.value()).contains(dist))
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
        }
        bus.post(new RegisterEvent());
        bus.post(new EntityAttributeCreationEvent());
        setup(bus, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            setup(bus, new FMLClientSetupEvent());
            bus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
            bus.post(new RegisterParticleProvidersEvent());
        }
        ModLoadingContext.get().modId = "minecraft";
        return mod;
    }

    /**
     * Setup listeners run one after another on the calling thread, and the queued work runs right
     * after them; Forge instead dispatches setup events to mods in parallel and runs work queued
     * with enqueueWork afterwards on the main thread.
     */
    private static void setup(IEventBus bus, ParallelDispatchEvent e) {
        bus.post(e);
        e.runEnqueuedWork();
    }

    /** Names of the classes in the folder or jar the mod class came from, sorted. */
    private static List<String> scan(Class<?> modClass) throws Exception {
        Path src = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (FileSystem fs = Files.isDirectory(src) ? null : FileSystems.newFileSystem(src)) {
            Path root = fs == null ? src : fs.getPath("/");
            try (Stream<Path> s = Files.walk(root)) {
                return s.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.endsWith(".class") && !n.contains("-"))
                        .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
            }
        }
    }
}
