package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.LogUtil;

/**
 * In-app browser that clears all cookies on each launch and can hide the share button through an
 * extra.
 */
public class WebActivity extends WebViewActivity {

    public static final String LOG_TAG = "LoginActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SHARE = "share";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.debug(LOG_TAG, "onCreate");

        // Clear all the cookies
        CookieManager.getInstance().removeAllCookie();
        // onResume and onStop use CookieSyncManager.getInstance(), which needs this instance
        // created first.
        CookieSyncManager.createInstance(this);

        Intent intent = getIntent();
        // The extra defaults to true, so start() shows the share icon and only startWithoutShare
        // hides it.
        boolean hasShare = intent.getBooleanExtra(EXTRA_SHARE, true);
        if (!hasShare) {
            // INVISIBLE keeps the icon's space, so the title layout does not shift.
            findViewById(R.id.share_icon).setVisibility(View.INVISIBLE);
        }

        LogUtil.debug(LOG_TAG, "Recieved Intent:" + intent.toString());

        // start and startWithoutShare always set the url extra read here.
        loadUrl(Uri.parse(intent.getStringExtra(EXTRA_URL)));
    }

    /**
     * Browse Web Pages in App.<br>
     * To hide the share button, use {@link #startWithoutShare(Context, String, CharSequence)}
     * instead
     *
     * @param context Context
     * @param url     URI of specified web page
     * @param title   Title
     */
    public static void start(Context context, String url, CharSequence title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Display the URL inside application. Sharing is disabled.
     *
     * @param context Application Context
     * @param url     URL to display
     * @param title   Title
     */
    public static void startWithoutShare(Context context, String url, CharSequence title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE, false);
        context.startActivity(intent);
    }

    @Override
    public final void onPageStart() {
        // Empty Method
    }

    @Override
    public final void onPageFinish() {
        // Empty Method
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookie syncing runs only while the activity is in the foreground.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CookieSyncManager.getInstance().stopSync();
    }
}
