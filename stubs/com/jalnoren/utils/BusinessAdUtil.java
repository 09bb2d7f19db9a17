package com.jalnoren.utils;

// SHELL: to be written
public class BusinessAdUtil {
    public static void openActivePage(String type, String url, boolean isLandscape) {
        throw new UnsupportedOperationException("SHELL");
    }

}
