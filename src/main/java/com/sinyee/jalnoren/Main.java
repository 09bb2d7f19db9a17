package com.sinyee.jalnoren;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalnoren.utils.PluginUtil;

/**
 * The launcher activity: the game engine's host screen. Permission results go on to the modules.
 */
public class Main extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginUtil.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
