package com.jalnoren.config;

// SHELL: to be written
public class ConfigManager {
    public static ConfigManager getInstance() {
        throw new UnsupportedOperationException("SHELL");
    }

    public String getConfig(String key, String name, String def) {
        throw new UnsupportedOperationException("SHELL");
    }

    public boolean isEffectiveTime(String key, long time) {
        throw new UnsupportedOperationException("SHELL");
    }

    public long getEndTime(String key) {
        throw new UnsupportedOperationException("SHELL");
    }
}
