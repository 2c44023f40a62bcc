// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    /** Calls the listeners HIGHEST..LOWEST (skipping cancelled events unless receiveCanceled); returns isCanceled(). */
    boolean post(Event event);
}
