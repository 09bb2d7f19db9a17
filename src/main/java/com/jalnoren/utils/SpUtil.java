/*
 * Reads and writes single int, long, boolean and String values by key in one private preferences
 * file, fetched afresh through the application object on every call. Each getter returns the
 * caller's default when the key is absent. Each setter stores with apply, so a read right after a
 * write in the same process sees the new value while the disk write may still be pending.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * Values kept on the device, in the app's shared preferences.
 */
public class SpUtil {
    /**
     * The file name is fixed, so every caller shares one set of keys, and two callers using the
     * same key overwrite each other.
     */
    private static SharedPreferences sp() {
        return App.get().getSharedPreferences("jalnoren_sp", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
