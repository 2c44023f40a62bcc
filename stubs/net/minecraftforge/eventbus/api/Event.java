// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.eventbus.api;

/** Base of every event; any event may be cancelled here. */
public class Event {
    private boolean canceled;

    public Event() {}

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) { canceled = cancel; }
}
