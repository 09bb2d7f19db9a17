package com.jalnoren.managers;

// SHELL: to be written
public class RecommendNetManager {
    public static long getTrafficMegabit() {
        throw new UnsupportedOperationException("SHELL");
    }

    public static boolean isReachTheUpperLimit() {
        throw new UnsupportedOperationException("SHELL");
    }

}
