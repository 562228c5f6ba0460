/*
 * Forwards WebView load progress to the owning WebViewActivity's window progress and its progress
 * bar.
 */
package com.mimeno.cinderella.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度相关
 */
final class ProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    /* synthetic */ ProgressChromeClient(WebViewActivity activity, byte b) {
    	this(activity);
    }
	private ProgressChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// The window progress gets the value scaled by 100 (50 becomes 5000), while the bar below
		// receives the raw 0–100 value.
		activity.setProgress(newProgress * 100);
		activity.progressBar.setProgress(newProgress);
	}
}
