package com.jalnoren.plugins.pao;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * What the game reports as it exits.
 */
public class ShutdownPao {
    /** Records the exit event of the type, its values joined by '|' as the label. */
    public static void setExitGameAnalysis(int type, String var1, String var2, String var3) {
        AiolosAnalytics.get().recordEvent("exit_game_" + type, var1 + "|" + var2 + "|" + var3);
    }
}
