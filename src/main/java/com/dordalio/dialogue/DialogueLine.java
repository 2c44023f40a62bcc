package com.dordalio.dialogue;

import org.jetbrains.annotations.Nullable;

/** The lines Dordalio says during an encounter; each is said at most once per encounter. */
public enum DialogueLine {
    START, PHASE2, PHASE3, PHASE4, PHASE5, DEATH;

    /** The line with this name, or null for an unknown name. */
    @Nullable
    public static DialogueLine byName(String name) {
        for (DialogueLine l : values()) {
            if (l.name().equals(name)) return l;
        }
        return null;
    }
}
