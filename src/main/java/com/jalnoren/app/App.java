package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnoren.plugin.recordnew.PluginRecordNew;
import com.jalnoren.utils.PluginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The host application: keeps the activities that are alive, in the order they were created, and
 * the one on top; registers the plugin modules.
 */
public class App extends Application {
    private static App instance;

    /** The top resumed activity, or null when none is alive. */
    public Activity curActivity;

    /** Living activities; the last one is the newest. */
    private final List<Activity> activities = new ArrayList<>();

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        C.Path.RECORD_PATH = getFilesDir().getAbsolutePath() + "/record";
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (curActivity == activity) {
                    curActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        PluginUtil.INSTANCE.register(new PluginRecordNew(this));
    }

    public Activity getCurAct() {
        return curActivity;
    }

    /** The activity under the newest living one, even before that one resumes or after it is left. */
    public Activity getLastAct() {
        return activities.size() > 1 ? activities.get(activities.size() - 2) : null;
    }
}
