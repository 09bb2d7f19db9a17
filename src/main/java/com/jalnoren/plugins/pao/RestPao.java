package com.jalnoren.plugins.pao;

// SHELL: to be written
public class RestPao {
    public static void showRest() {
        throw new UnsupportedOperationException("SHELL");
    }

}
