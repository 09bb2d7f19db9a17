package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * Facts of this build, read from the manifest's meta-data.
 */
public class ApkUtil {
    private static boolean metaFlag(String name) {
        try {
            ApplicationInfo info = App.get().getPackageManager()
                    .getApplicationInfo(App.get().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Built for the international market. */
    public static boolean isInternationalApp() {
        return metaFlag("app_international");
    }

    /** An international build given out through a domestic channel. */
    public static boolean isDomesticChannelInternationalApp() {
        return isInternationalApp() && metaFlag("app_domestic_channel");
    }

    /** The Talk2kiki edition. */
    public static boolean isTalk2kiki() {
        return metaFlag("app_talk2kiki");
    }
}
