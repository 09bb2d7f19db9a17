package com.jalnoren.plugins.pao;

// SHELL: to be written
public class BoxPao {
    public static void updateBlackListWithLittleTrain(String data) {
        throw new UnsupportedOperationException("SHELL");
    }

}
