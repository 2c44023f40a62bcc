/*
 * Lists the five encounter phases in order, each with its own DialogueLine.
 */
package com.dordalio.encounter;

import com.dordalio.dialogue.DialogueLine;

/**
 * The encounter's phases in order, each with the dialogue line that belongs to it.
 */
public enum EncounterPhase {
    DRAGON_RIDER(DialogueLine.START),
    GOD_UNLEASHED(DialogueLine.PHASE2),
    PORTAL_INVASION(DialogueLine.PHASE3),
    REALITY_BREAK(DialogueLine.PHASE4),
    GOD_RAGE(DialogueLine.PHASE5);

    private final DialogueLine dialogue;

    EncounterPhase(DialogueLine dialogue) {
        this.dialogue = dialogue;
    }

    public DialogueLine dialogue() {
        return dialogue;
    }

    /**
     * The comparison uses declaration order. For example, PORTAL_INVASION (ordinal 2) is at least
     * GOD_UNLEASHED (ordinal 1).
     */
    public boolean atLeast(EncounterPhase other) {
        return this.ordinal() >= other.ordinal();
    }

    /**
     * An unknown saved name loads as the first phase rather than throwing.
     */
    public static EncounterPhase byName(String name) {
        try {
            return EncounterPhase.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return DRAGON_RIDER;
        }
    }
}
