/*
 * Forwards app events, with an optional label, to AiolosAnalysisManager through one shared
 * instance; the one-argument recordEvent sends an empty label.
 */
package com.jalnoren.analytics;

import com.sinyee.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * The app's analytics, handed on to the analysis service.
 */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String key) {
        recordEvent(key, "");
    }

    public void recordEvent(String key, String label) {
        AiolosAnalysisManager.getInstance().recordEvent(key, label);
    }
}
