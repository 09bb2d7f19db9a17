package com.jalnoren.plugins.pao;

// SHELL: to be written
public class VerifyPao {
    public static void showVerify(int type, int videoRate, String tag, int from, com.jalnoren.listeners.VerifyListener listener) {
        throw new UnsupportedOperationException("SHELL");
    }

}
