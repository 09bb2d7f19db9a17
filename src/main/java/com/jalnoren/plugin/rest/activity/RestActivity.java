package com.jalnoren.plugin.rest.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sinyee.jalnoren.R;

/**
 * The rest page: tells the child to rest; its button goes back to the game.
 */
public class RestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rest_activity);
        findViewById(R.id.rest_back).setOnClickListener(v -> finish());
    }
}
