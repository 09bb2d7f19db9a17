/*
 * toActivity puts the URL and orientation flag into an intent and starts it from the app's current
 * activity, or from the application itself when there is none. onCreate reads both extras back,
 * fills the screen with a WebView and subscribes to RxBus, and onDestroy disposes that
 * subscription. Back, whether pressed or posted on the bus, walks the page history before it
 * closes the screen.
 */
package com.jalnoren.base.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.app.App;
import com.sinyee.jalnoren.utils.RxBus;

import io.reactivex.disposables.Disposable;

/**
 * A web page in a WebView, upright or lying; the game's "GOBACK_ACTION" on RxBus makes it go back, on
 * the UI thread whatever thread posted it.
 */
public class PushWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_VERTICAL = "isVertical";

    private WebView webView;
    private Disposable goBack;

    /** Opens the page from the current activity (from the app when there is none). */
    public static void toActivity(String url, boolean isVertical) {
        Context context = App.get().getCurAct();
        // The application is not an activity, so starting from it needs FLAG_ACTIVITY_NEW_TASK,
        // which is added below.
        Intent intent = new Intent(context == null ? App.get() : context, PushWebViewActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_VERTICAL, isVertical);
        if (context == null) {
            context = App.get();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, which gives landscape.
        setRequestedOrientation(getIntent().getBooleanExtra(EXTRA_VERTICAL, false)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        // The subscription lives until onDestroy disposes it; without that, the bus would keep
        // calling back into a finished activity.
        goBack = RxBus.get().toObservable(RxBus.DEFAULT_TAG, String.class)
                .filter("GOBACK_ACTION"::equals)
                .subscribe(event -> runOnUiThread(this::onBackPressed));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        goBack.dispose();
        super.onDestroy();
    }
}
