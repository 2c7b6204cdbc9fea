package com.elvovia.ad.internal;

/**
 * Player states are numbered 1 to 7; of gives the number a state is switched on.
 */
public final class StateOrdinal {
    private StateOrdinal() {}

    public static int of(int state) {
        // Anything outside 1 to 7 throws. A valid state comes back unchanged.
        if (state < 1 || state > 7) {
            throw new IllegalStateException("Unknown player state " + state);
        }
        return state;
    }
}
