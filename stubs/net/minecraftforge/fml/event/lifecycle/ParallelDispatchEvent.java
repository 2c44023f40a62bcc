// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

/** A setup event whose enqueued work runs after every listener has seen it. */
public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) { work.add(r); }

    /** Host (ModLoader): runs the enqueued work in order. */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
