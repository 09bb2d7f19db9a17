package com.jalnoren.utils;

/**
 * Stand-in for the business-ad SDK's active pages: it keeps the page it was asked to open.
 */
public class BusinessAdUtil {
    private static String openedActivePage;

    /** Opens (keeps) the active page, as "type|url|isLandscape". */
    public static void openActivePage(String type, String url, boolean isLandscape) {
        openedActivePage = type + "|" + url + "|" + isLandscape;
    }

    /** The last active page opened, or null. */
    public static String getOpenedActivePage() {
        return openedActivePage;
    }
}
