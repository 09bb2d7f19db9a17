package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.File;

/**
 * The app's folder on external storage (its internal files folder when there is none).
 */
public class SDCardUtil {
    /** The folder's path, ending with '/'. */
    public static String getSDPATH() {
        File dir = App.get().getExternalFilesDir(null);
        if (dir == null) {
            dir = App.get().getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean checkDirExist(String path) {
        return new File(path).isDirectory();
    }

    public static File createDir2SDCard(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }
}
