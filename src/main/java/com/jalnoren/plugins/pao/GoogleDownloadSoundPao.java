package com.jalnoren.plugins.pao;

import com.jalnoren.utils.SDCardUtil;

/**
 * The game's downloaded sounds.
 */
public class GoogleDownloadSoundPao {
    /** The sound folder's path (made when missing), ending with '/'. */
    public static String gameGetSoundPath() {
        String path = SDCardUtil.getSDPATH() + "sound/";
        if (!SDCardUtil.checkDirExist(path)) {
            SDCardUtil.createDir2SDCard(path);
        }
        return path;
    }
}
