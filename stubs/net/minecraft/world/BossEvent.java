// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Lacks the UUID id and the darken-screen, music and fog flags of Minecraft's BossEvent.
 */
public abstract class BossEvent {
    protected Component name;
    protected float progress = 1;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() {
        return name;
    }

    public void m_6456_(Component n) {
        name = n;
    }

    public float getProgress() {
        return progress;
    }

    public void m_142711_(float p) {
        progress = p;
    }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
