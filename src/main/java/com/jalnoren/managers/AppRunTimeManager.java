package com.jalnoren.managers;

// SHELL: to be written
public class AppRunTimeManager {
    public static AppRunTimeManager get() {
        throw new UnsupportedOperationException("SHELL");
    }

    public void startToRecordAppRunTime(String sign) {
        throw new UnsupportedOperationException("SHELL");
    }

    public void stopToRecordAppRunTime() {
        throw new UnsupportedOperationException("SHELL");
    }

    public long getSingleRunTime() {
        throw new UnsupportedOperationException("SHELL");
    }

    public long getSingleDayRunTime() {
        throw new UnsupportedOperationException("SHELL");
    }
}
