// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    /** The text, translatable keys resolved through the en_us lang files on the classpath, siblings appended. */
    String getString();
}
