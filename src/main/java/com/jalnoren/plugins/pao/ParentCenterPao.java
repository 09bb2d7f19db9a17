package com.jalnoren.plugins.pao;

// SHELL: to be written
public class ParentCenterPao {
    public static void openFeedback(String puClassName) {
        throw new UnsupportedOperationException("SHELL");
    }

    public static boolean getTrafficProtectionState() {
        throw new UnsupportedOperationException("SHELL");
    }

}
