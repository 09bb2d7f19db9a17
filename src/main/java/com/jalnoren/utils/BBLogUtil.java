/*
 * Sends debug and error messages to Android's log under one shared tag, with a throwable's stack
 * trace included.
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class BBLogUtil {
    private static final String TAG = "BBLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
