package com.jalnoren.plugins.pao;

// SHELL: to be written
public class TimerPao {
    public static void startTime() {
        throw new UnsupportedOperationException("SHELL");
    }

    public static void stopTime() {
        throw new UnsupportedOperationException("SHELL");
    }

}
