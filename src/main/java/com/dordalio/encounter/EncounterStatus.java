package com.dordalio.encounter;

/** Encounter lifecycle. Persisted by name; unknown names load as FAILED. */
public enum EncounterStatus {
    BUILDING,
    ACTIVE,
    ENDING,
    COMPLETED,
    FAILED;

    /**
     * A null name makes valueOf throw NullPointerException, which is not caught here.
     */
    public static EncounterStatus byName(String name) {
        try {
            return EncounterStatus.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return FAILED;
        }
    }
}
