package com.jalnoren.utils.permissionsutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.jalnoren.app.App;

/**
 * Runtime permissions, asked on the current activity.
 */
public class PermissionUtil {
    public static boolean hasPermission(String permission) {
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The result reaches the current activity's onRequestPermissionsResult with this code. */
    public static void requestPermission(String permission, int requestCode) {
        Activity activity = App.get().getCurAct();
        if (activity != null) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /** Opens the app's page in the system settings. */
    public static void jumpToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", App.get().getPackageName(), null));
        Context context = App.get().getCurAct();
        if (context == null) {
            context = App.get();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
