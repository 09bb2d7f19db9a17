package com.sinyee.jalnoren.analysis.proxy;

import android.util.Log;

/**
 * Stand-in for the analytics service: each event goes to the log under the tag "AiolosAnalysis",
 * as "event &lt;key&gt; &lt;label&gt;".
 */
public class AiolosAnalysisManager {
    public static final String TAG = "AiolosAnalysis";
    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String key, String label) {
        Log.i(TAG, "event " + key + " " + label);
    }
}
