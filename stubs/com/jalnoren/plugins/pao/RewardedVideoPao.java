package com.jalnoren.plugins.pao;

// SHELL: to be written
public class RewardedVideoPao {
    public static void playRewardedVideo() {
        throw new UnsupportedOperationException("SHELL");
    }

    public static boolean isPlayRewardedVideo() {
        throw new UnsupportedOperationException("SHELL");
    }

}
