/*
 * Relays a WebView's page-load start and finish events to the owning WebViewActivity, calling its
 * start and finish hooks and showing its progress bar while a page loads and hiding it once
 * loading ends.
 */
package com.mimeno.cinderella.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimeno.cinderella.util.LogUtil;

/**
 * 网页处理相关
 */
final class PageLoadClient extends WebViewClient {
	
	final WebViewActivity activity;
	
	/* synthetic */ PageLoadClient(WebViewActivity activity, byte b) {
		this(activity);
	}
	private PageLoadClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogUtil.debug("WebViewActivity", "onPageStarted: " + url);
		activity.onPageStart();
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtil.debug("WebViewActivity", "onPageStarted: " + url);
		activity.onPageFinish();
		activity.progressBar.setVisibility(View.GONE);
	}
}
