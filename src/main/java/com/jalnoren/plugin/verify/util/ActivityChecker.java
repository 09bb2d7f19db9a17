/*
 * Tells whether the current or last foreground activity is one of a fixed set of screens by
 * comparing its class name with hard-coded names. Each class check catches its own exceptions and
 * returns false, so a null activity counts as "not that page" and is not an error.
 */
package com.jalnoren.plugin.verify.util;

import android.app.Activity;

import com.jalnoren.app.App;

/**
 * activity 页面处理类
 */
public class ActivityChecker {
    /**
     * 是否在主页面/视频页、休息引导页，排除这四个页面
     */
    public static boolean isOnExcludedPage() {
        boolean result = false;
        try {
            if (App.get().getLastAct() != null) {
                // The last activity must be the main, video or rest page; a null last activity
                // leaves the result false.
                result = isMainActivity(App.get().getLastAct()) || isVideoOlActivity(App.get().getLastAct()) || isRestActivity(App.get().getLastAct());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否在视频页
     */
    public static boolean isVideoOlActivity(Activity activity) {
        boolean result = false;
        try {
            String className = activity.getClass().getName();
            // Either the windowed video activity or the full-screen one counts as the video page.
            result = "com.jalnoren.plugin.videool.activity.VideoOlActivity".equals(className) || "com.jalnoren.plugin.videool.activity.FullScreenVideoActivity".equals(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否在主页面，排除验证的两个页面
     */
    public static boolean isCurrentPageExcluded() {
        // Uses the current activity rather than the last one and leaves out the rest page; a null
        // activity is passed through and caught in the checks.
        return isMainActivity(App.get().getCurAct()) || isVideoOlActivity(App.get().getCurAct());
    }

    /**
     * 是否在休息引导页
     */
    public static boolean isRestActivity(Activity act) {
        try {
            return "com.jalnoren.plugin.rest.activity.RestActivity".equals(act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 验证是否在主界面
     */
    public static boolean isMainActivity(Activity act) {
        try {
            return "com.sinyee.jalnoren.Main".equals(act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
