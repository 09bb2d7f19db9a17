package com.jalnoren.plugins.pao;

import android.os.SystemClock;

/**
 * The play timer: adds up the time played between startTime and stopTime.
 */
public class TimerPao {
    /** When the running stretch began, or -1 while the timer is stopped. */
    private static long startedAt = -1;
    /** The play time of the finished stretches, in ms. */
    private static long playTime;

    public static void startTime() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static void stopTime() {
        if (startedAt >= 0) {
            playTime += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }
}
