package com.jalnoren.base;

import android.content.Context;

/**
 * A plugin module of the host: registered with PluginUtil under its name, it hands out its
 * implementation and hears the host's permission results.
 */
public abstract class AppModule<T> {
    protected final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public abstract String getModuleName();

    public abstract T getModuleImpl();

    public abstract String desc();

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
