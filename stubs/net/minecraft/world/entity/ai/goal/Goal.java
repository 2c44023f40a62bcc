// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public boolean m_183429_() { return false; }

    public void m_8056_() {}

    public void m_8041_() {}

    public void m_8037_() {}

    /**
     * Unlike Minecraft, the flags are dropped here.
     */
    public void m_7021_(EnumSet<Flag> f) {}

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
