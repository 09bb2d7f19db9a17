package com.jalnoren.managers;

import android.net.TrafficStats;
import android.os.Process;

import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.utils.NetUtil;

/**
 * The traffic rules of the parent center's traffic-protection option: 0 asks every time on mobile
 * data, 1 asks once this app's traffic passes the limit, 2 is off.
 */
public class RecommendNetManager {
    /** The traffic of option 1, in MB. */
    public static final long TRAFFIC_LIMIT_MEGABIT = 100;

    /** This app's traffic since the device started, in MB. */
    public static long getTrafficMegabit() {
        int uid = Process.myUid();
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        return bytes / (1024 * 1024);
    }

    /** True when the stored option asks for a parent's check now. */
    public static boolean isReachTheUpperLimit() {
        switch (TrafficProtectionFragment.Companion.getSettingState()) {
            case 0:
                return NetUtil.isUseTraffic();
            case 1:
                return NetUtil.isUseTraffic() && getTrafficMegabit() >= TRAFFIC_LIMIT_MEGABIT;
            default:
                return false;
        }
    }
}
