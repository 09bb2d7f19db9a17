package com.jalnoren.app;

import android.content.Intent;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start under Robolectric (README): App and the launcher activity as the manifest declares
 * them, then each protocol URL of -Durls (separated by spaces) handed to PlatformSystem, as the
 * game engine does, with its reply printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup();
        System.out.println("started " + app.getClass().getName() + " with " + app.getCurAct().getClass().getName());
        for (String url : System.getProperty("urls", "").trim().split("\\s+")) {
            if (!url.isEmpty()) {
                System.out.println(url + " -> " + PlatformSystem.openProtocol(url, "3"));
            }
        }
    }
}
