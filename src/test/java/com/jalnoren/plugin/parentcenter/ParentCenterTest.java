/*
 * Robolectric tests of the parent center page and of the traffic option it stores. A shadow of
 * TrafficStats reports a received byte count set by the test and zero sent bytes, so the traffic
 * figure is fully under the test's control. The first test opens the page through the
 * showParentCenter route, then taps its option rows and item views. The second changes the stored
 * option and the active network, then checks the protection state and the upper limit.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.provider.Settings;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.sinyee.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParentCenterTest.AppTraffic.class)
public class ParentCenterTest {
    /** This app's traffic, set by the test. */
    @Implements(TrafficStats.class)
    public static class AppTraffic {
        /**
         * Static so that the test methods can set it. getUidRxBytes returns it for any uid.
         */
        static long bytes;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are zero, so the traffic figure is the received bytes alone.
            return 0;
        }
    }

    @Test
    public void theRoutesPageStoresAndShowsTheTappedOptionAndOpensItsItems() {
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        PlatformSystem.openProtocol("jalnoren://system/showParentCenter?{}", "3");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ParentCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ParentCenterActivity.class, intent).setup().get();

        ViewGroup items = page.findViewById(R.id.ll_item_content);
        // Three option rows, with the second selected because the stored default is option 1.
        assertEquals(3, items.getChildCount());
        assertTrue(items.getChildAt(1).isSelected());
        // Tapping a row stores its index as the setting state and makes it the only selected row.
        items.getChildAt(0).performClick();
        assertEquals(0, TrafficProtectionFragment.Companion.getSettingState());
        assertTrue(items.getChildAt(0).isSelected());
        assertFalse(items.getChildAt(1).isSelected());
        assertFalse(items.getChildAt(2).isSelected());

        // The permission item opens the system app-details settings for this package.
        page.findViewById(R.id.permissionManageItemView).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        page.findViewById(R.id.infoCollectionItemView).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(PushWebViewActivity.EXTRA_URL).endsWith("info_collection.html"));
        page.findViewById(R.id.infoShareThirdItemView).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(PushWebViewActivity.EXTRA_URL).endsWith("info_share_third.html"));
        // Opening these pages writes a log entry under the analytics tag that contains this
        // identifier.
        assertTrue(ShadowLog.getLogsForTag("AiolosAnalysis").stream().anyMatch(l -> l.msg.contains("F1833C238_49AA_47C8_A8F2_11ED07620E02")));
    }

    @Test
    public void theStoredOptionDrivesProtectionAndTheUpperLimit() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are built as connected, so switching the active one between them changes
        // only the network type.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // 99 × 1024 × 1024 bytes comes out as 99 megabits, one below the limit.
        AppTraffic.bytes = 99L * 1024 * 1024;

        // Default option 1: protected, limit not yet passed.
        assertTrue(ParentCenterPao.getTrafficProtectionState());
        assertEquals(99, RecommendNetManager.getTrafficMegabit());
        assertFalse(RecommendNetManager.isReachTheUpperLimit());
        // 100 MiB reaches the limit on mobile, but on Wi-Fi the same traffic does not.
        AppTraffic.bytes = 100L * 1024 * 1024;
        assertTrue(RecommendNetManager.isReachTheUpperLimit());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertFalse(RecommendNetManager.isReachTheUpperLimit());

        // Option 0 keeps protection on with a mobile limit of zero: even 0 bytes reaches it, while
        // Wi-Fi still never does.
        TrafficProtectionFragment.Companion.setSettingState(0);
        assertTrue(ParentCenterPao.getTrafficProtectionState());
        assertFalse(RecommendNetManager.isReachTheUpperLimit());
        shadowOf(cm).setActiveNetworkInfo(mobile);
        AppTraffic.bytes = 0;
        assertTrue(RecommendNetManager.isReachTheUpperLimit());

        // Option 2 turns protection off, and the limit is not reached even on mobile.
        TrafficProtectionFragment.Companion.setSettingState(2);
        assertFalse(ParentCenterPao.getTrafficProtectionState());
        assertFalse(RecommendNetManager.isReachTheUpperLimit());
    }
}
