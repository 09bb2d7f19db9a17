package com.jalnoren.plugins.pao;

// SHELL: to be written
public class ShutdownPao {
    public static void setExitGameAnalysis(int type, String var1, String var2, String var3) {
        throw new UnsupportedOperationException("SHELL");
    }

}
