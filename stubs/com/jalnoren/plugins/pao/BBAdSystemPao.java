package com.jalnoren.plugins.pao;

// SHELL: to be written
public class BBAdSystemPao {
    public static void showRecommendAd(String type) {
        throw new UnsupportedOperationException("SHELL");
    }

}
