package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.rest.activity.RestActivity;

/**
 * The rest plugin's services for the game.
 */
public class RestPao {
    /** Opens the rest page over the current activity. */
    public static void showRest() {
        Activity activity = App.get().getCurAct();
        if (activity != null) {
            activity.startActivity(new Intent(activity, RestActivity.class));
        }
    }
}
