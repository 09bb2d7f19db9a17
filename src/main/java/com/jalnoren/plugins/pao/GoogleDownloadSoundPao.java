package com.jalnoren.plugins.pao;

// SHELL: to be written
public class GoogleDownloadSoundPao {
    public static String gameGetSoundPath() {
        throw new UnsupportedOperationException("SHELL");
    }

}
