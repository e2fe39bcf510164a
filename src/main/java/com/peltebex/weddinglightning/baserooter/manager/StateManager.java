package com.peltebex.weddinglightning.baserooter.manager;

/**
 * Whether the app's timed work (the countdowns of library.manager.CountDownHelper) may run. Nothing
 * in the app switches it off, so it stays enabled.
 */
public class StateManager {
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
