package com.jalnoren.plugin.verify.analytics;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * Analytics of the verify puzzle; the tag names the place that asked for the puzzle.
 */
public class VerifyTips {
    public static void sendEvent(String event) {
        AiolosAnalytics.get().recordEvent(event);
    }

    public static void sendExposure(String tag) {
        AiolosAnalytics.get().recordEvent("验证框曝光", tag);
    }

    public static void sendWrongAnswer(String tag) {
        AiolosAnalytics.get().recordEvent("答案错误点击次数", tag);
    }

    public static void sendUnlockSuccess(String tag) {
        AiolosAnalytics.get().recordEvent("成功解锁次数", tag);
    }
}
