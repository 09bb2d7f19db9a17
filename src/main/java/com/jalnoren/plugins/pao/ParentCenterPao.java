package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.utils.BBLogUtil;

/**
 * The parent center's services for the game.
 */
public class ParentCenterPao {
    /** Opens the feedback page, the activity of the given class name, over the current one. */
    public static void openFeedback(String puClassName) {
        Activity activity = App.get().getCurAct();
        if (activity == null || TextUtils.isEmpty(puClassName)) {
            return;
        }
        try {
            activity.startActivity(new Intent().setClassName(activity, puClassName));
        } catch (ActivityNotFoundException e) {
            BBLogUtil.e(e);
        }
    }

    /** True unless the parent turned traffic protection off (option 2). */
    public static boolean getTrafficProtectionState() {
        return TrafficProtectionFragment.Companion.getSettingState() != 2;
    }
}
