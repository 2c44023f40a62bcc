// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/** Goals by priority: each tick stop those that cannot continue, start those that can be used, tick the running. */
public class GoalSelector {
    private final TreeMap<Integer, List<Goal>> goals = new TreeMap<>();
    private final Set<Goal> running = new HashSet<>();
    private int ticks;

    public void m_25352_(int prio, Goal g) { goals.computeIfAbsent(prio, k -> new ArrayList<>()).add(g); }

    /**
     * Flags are ignored: unlike Minecraft, goals never exclude each other.
     */
    public void tick() {
        ticks++;
        for (List<Goal> l : goals.values())
            for (Goal g : l) {
                if (running.contains(g) && !g.m_8045_()) {
                    running.remove(g);
                    g.m_8041_();
                } else if (!running.contains(g) && g.m_8036_()) {
                    running.add(g);
                    g.m_8056_();
                }
                if (running.contains(g) && (g.m_183429_() || ticks % 2 == 0)) g.m_8037_();
            }
    }
}
