/*
 * Each method opens one page bundled in the app's assets through PushWebViewActivity, which starts
 * from the app's current activity. Information collection and third-party sharing open upright
 * only.
 */
package com.jalnoren.managers;

import android.app.Activity;

import com.jalnoren.base.webview.PushWebViewActivity;

/**
 * The agreement and information pages, shipped in assets/web and shown by PushWebViewActivity. V is
 * the upright page, H the lying one.
 */
public class WebAgreementManager {
    private static final String PAGES = "file:///android_asset/web/";

    public static void toPrivacyAgreementV(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "privacy_agreement.html", true);
    }

    public static void toPrivacyAgreementH(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "privacy_agreement.html", false);
    }

    public static void toUserAgreementV(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "user_agreement.html", true);
    }

    public static void toUserAgreementH(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "user_agreement.html", false);
    }

    /**
     * No lying version of this page is offered.
     */
    public static void showInfoCollectionProtocol(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "info_collection.html", true);
    }

    public static void showInfoShareThirdProtocol(Activity activity) {
        PushWebViewActivity.toActivity(PAGES + "info_share_third.html", true);
    }
}
