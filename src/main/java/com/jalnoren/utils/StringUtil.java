package com.jalnoren.utils;

/**
 * String helpers.
 */
public class StringUtil {
    /** "RECORD_AUDIO" gives "android.permission.RECORD_AUDIO". */
    public static String getPermission(String name) {
        return "android.permission." + name;
    }
}
