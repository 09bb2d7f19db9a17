package com.jalnoren.plugin.recordnew.core;

// SHELL: to be written
public class EffectProcessor {
    public static EffectProcessor create(boolean b) {
        throw new UnsupportedOperationException("SHELL");
    }

    public void setInput(String path) {
        throw new UnsupportedOperationException("SHELL");
    }

    public void prepare() {
        throw new UnsupportedOperationException("SHELL");
    }

    public void start() {
        throw new UnsupportedOperationException("SHELL");
    }

    public void stopEffect() {
        throw new UnsupportedOperationException("SHELL");
    }

    public void release() {
        throw new UnsupportedOperationException("SHELL");
    }
}
