package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.verify.view.VerifyActivity;

/**
 * Opens the verify puzzle.
 */
public class VerifyPao {
    /**
     * Starts the verify screen over the current activity; the listener (may be null) hears whether
     * it was passed.
     */
    public static void showVerify(int type, int videoRate, String tag, int from, VerifyListener listener) {
        Activity activity = App.get().getCurAct();
        VerifyActivity.pendingListener = listener;
        activity.startActivity(new Intent(activity, VerifyActivity.class).putExtra("type", type).putExtra("tag", tag));
    }
}
