package com.jalnoren.plugins.pao;

// SHELL: to be written
public class AdManagerPao {
    public static boolean isInspireOpen() {
        throw new UnsupportedOperationException("SHELL");
    }

}
