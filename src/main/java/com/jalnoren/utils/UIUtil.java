package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Work for the main thread.
 */
public class UIUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread, later, after the current work. */
    public static void postTaskSafely(Runnable task) {
        HANDLER.post(task);
    }
}
