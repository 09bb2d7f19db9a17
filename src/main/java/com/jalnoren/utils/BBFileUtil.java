package com.jalnoren.utils;

import java.io.File;

/**
 * File helpers.
 */
public class BBFileUtil {
    /** Deletes the file if it exists; true when it is gone. */
    public static boolean removeFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
