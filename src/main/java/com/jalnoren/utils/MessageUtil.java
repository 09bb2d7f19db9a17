/*
 * Records one analytics event named "error" whose label joins the tag, the method and the map's
 * string form.
 */
package com.jalnoren.utils;

import com.jalnoren.analytics.AiolosAnalytics;

import java.util.Map;

/**
 * Reports errors to analytics.
 */
public class MessageUtil {
    public static void error(String tag, String method, Map<String, String> map) {
        AiolosAnalytics.get().recordEvent("error", tag + "." + method + " " + map);
    }
}
