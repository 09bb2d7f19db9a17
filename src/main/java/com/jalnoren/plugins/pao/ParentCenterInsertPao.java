package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;

/**
 * The parent center as a page put into the game's flow.
 */
public class ParentCenterInsertPao {
    /** Opens the parent-center screen over the current activity; false when there is none. */
    public static boolean showParentCenterInsert() {
        Activity activity = App.get().getCurAct();
        if (activity == null) {
            return false;
        }
        activity.startActivity(new Intent(activity, ParentCenterActivity.class));
        return true;
    }
}
