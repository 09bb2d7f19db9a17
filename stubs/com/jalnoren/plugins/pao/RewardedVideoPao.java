package com.jalnoren.plugins.pao;

/**
 * Stand-in for the international builds' rewarded-video SDK: a video asked to play is playing.
 */
public class RewardedVideoPao {
    private static boolean playing;

    public static void playRewardedVideo() {
        playing = true;
    }

    public static boolean isPlayRewardedVideo() {
        return playing;
    }
}
