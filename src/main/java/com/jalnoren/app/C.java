package com.jalnoren.app;

/**
 * App-wide constants.
 */
public final class C {
    public static final class Path {
        /** Folder for recordings under the app's storage; set when App starts. */
        public static String RECORD_PATH;
    }
}
