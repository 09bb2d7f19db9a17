package com.jalnoren.plugins.pao;

/**
 * Stand-in for the ad service's switches: rewarded video is off until a caller switches it on.
 */
public class AdManagerPao {
    private static boolean inspireOpen;

    public static boolean isInspireOpen() {
        return inspireOpen;
    }

    public static void setInspireOpen(boolean open) {
        inspireOpen = open;
    }
}
