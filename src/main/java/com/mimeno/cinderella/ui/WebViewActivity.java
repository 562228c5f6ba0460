/*
 * Hosts a WebView page with a progress bar, a back button and a share menu, and leaves onPageStart
 * and onPageFinish for subclasses. onCreate wires up the WebView, reads the title and URL extras,
 * and exposes a JavaScript bridge named mx_AndroidFunction only when the starting URL's host
 * matches ApiConstants.API_DOMAINS. Every navigation then updates trustedPage, and each bridge
 * method does nothing while the current page is off those domains. A subclass must call loadUrl
 * after onCreate to show a page, and the stored URL and title are what onShareSelected shares
 * through a helper made for the chosen target.
 */
package com.mimeno.cinderella.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.share.ShareBase;
import com.mimeno.cinderella.share.SinaShare;
import com.mimeno.cinderella.share.WeChatShare;
import com.mimeno.cinderella.util.LogUtil;

/**
 * Abstract class of show web page. Using {@link #onPageStart()} and {@link
 * #onPageFinish()} to do further action on specified page.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewActivity extends Activity implements
        View.OnClickListener, ShareCallback {

    private static final String TAG = "WebViewActivity";
    private WebView webView;
    private ShareBase shareHelper;
    private SharePicker sharePicker;
    ProgressBar progressBar;
    /**
     * Set by loadUrl and read by onShareSelected, which needs it to be non-null.
     */
    private Uri url = null;
    /**
     * The title extra as a String, or null when the extra is missing or empty; it is used as the
     * shared text.
     */
    private String title = null;
    /**
     * Written on the UI thread by onPageStarted and read by the bridge methods, which the WebView
     * calls on a different thread, hence volatile.
     */
    private volatile boolean trustedPage = false;

    /**
     * Load specified page into WebView
     *
     * @param url Destination
     */
    public final void loadUrl(Uri url) {
        // webView is created in onCreate, so this can only be called after onCreate has run.
        LogUtil.debug(TAG, "loadUrl: " + url);

        this.url = url;
        webView.loadUrl(this.url.toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_PROGRESS);

        LogUtil.error(TAG, "onCreate");

        CookieSyncManager.createInstance(this);

        setContentView(R.layout.webview_layout);

        // Create WebView
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new PageLoadClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Always load from the network, never from the cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Remove Js Vulnerabilities
        if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17) {
            // Runs only on API levels 11 through 16; removeJavascriptInterface does not exist
            // below level 11.
            removeSearchBoxBridge();
        }

        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.share_icon).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        Intent intent = getIntent();

        TextView title = (TextView) findViewById(R.id.title);
        CharSequence paramTitle = intent.getCharSequenceExtra(WebActivity.EXTRA_TITLE);
        if (!TextUtils.isEmpty(paramTitle)) {
            title.setText(paramTitle);
            this.title = paramTitle.toString();
        }
        // WebActivity later passes this same extra to loadUrl, and here it decides whether the
        // bridge is installed at all.
        Uri uri = Uri.parse(intent.getStringExtra(WebActivity.EXTRA_URL));

        // 不允许信任主机之外的其他主机调用JS接口（系统版本低于17有严重漏洞）
        boolean isTrustedHost = isTrustedHost(uri);
        // The bridge is added once and stays for later pages, so the trustedPage check inside each
        // method is what covers navigation to hosts outside the listed domains.
        if (isTrustedHost) {
            JavaScriptInterface javascriptInterface = new JavaScriptInterface(this);
            webView.addJavascriptInterface(javascriptInterface, "mx_AndroidFunction");
        }
    }

    /**
     * Matches a host that equals a listed domain or ends with that domain preceded by a dot, and
     * skips null or empty entries; with example.com listed, both api.example.com and example.com
     * match, but myexample.com does not. A listed .example.com matches only subdomains. A null
     * Uri, or one without a host, gives false.
     */
    private static boolean isTrustedHost(Uri uri) {
        boolean result = false;

        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost();
            String[] hosts = ApiConstants.API_DOMAINS;
            for (String trustedHost : hosts) {
                if (trustedHost == null || trustedHost.length() == 0) {
                    continue;
                }
                String suffix = trustedHost.startsWith(".") ? trustedHost : "." + trustedHost;
                if (host.equals(trustedHost) || host.endsWith(suffix)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != shareHelper) {
            // Releases whichever share helper was created last.
            shareHelper.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.share_icon:
                // The picker is created once and reused; each show builds a new dialog and passes
                // this activity as the ShareCallback.
                if (null == sharePicker) {
                    sharePicker = new SharePicker();
                }
                sharePicker.show(WebViewActivity.this, WebViewActivity.this);
                break;
            default:
                break;
        }
    }

    private abstract class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Re-evaluates the host for every page start, including links followed inside this
            // WebView.
            trustedPage = url != null && isTrustedHost(Uri.parse(url));
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            onPageStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            onPageFinish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this WebView and returns true so the system does not hand
            // the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
        }
    }

    private class PageLoadClient extends WebClient {

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100.
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Methods callable from JavaScript in the page
     */
    public class JavaScriptInterface {
        private Context context;

        JavaScriptInterface(Context ctx) {
            this.context = ctx;
        }

        /**
         * Interface for JS to copy value to a clip board inside application.
         *
         * @param string text to copy
         */
        @SuppressWarnings("deprecation")
        @JavascriptInterface
        public void copy(String string) {
            // Ignored unless the page that most recently started loading is on a listed domain;
            // the same guard opens the other two bridge methods.
            if (!trustedPage) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) WebViewActivity.this.getSystemService
                    (Context.CLIPBOARD_SERVICE);
            clipboard.setText(string);
            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void onClickRecommend(String id, String category) {
            if (!trustedPage) {
                return;
            }
            Recommend.onClick(context, category, id, "");
        }

        @JavascriptInterface
        public void startServiceListActivity(String categoryId, String name) {
            if (!trustedPage) {
                return;
            }
            PerfectBuyActivity.start(context, PerfectBuyActivity.CATEGORY_ID_KEY, categoryId);
        }
    }

    /**
     * 分享逻辑的回调
     */
    @Override
    public final void onShareSelected(String item) {
        // Keeps only one helper at a time: an existing helper of another type is released before
        // the new one is made, while a helper of the matching type is reused. Empty or unknown
        // keys do nothing, and a weixin-prefixed key other than the two known ones creates the
        // helper but shares nothing.
        if (!TextUtils.isEmpty(item)) {
            if (item.startsWith("weixin")) {
                if (null == shareHelper) {
                    shareHelper = new WeChatShare(this);
                } else if (!(shareHelper instanceof WeChatShare)) {
                    shareHelper.release();

                    shareHelper = new WeChatShare(this);
                }

                if ("weixin_friend".equals(item)) {
                    // The first argument, 0 or 1, picks between the two weixin targets; title
                    // fills both text arguments and may be null, while url must already have been
                    // set by loadUrl.
                    shareHelper.share(0, title, title, url
                            .toString());
                } else if ("weixin_cycle".equals(item)) {
                    shareHelper.share(1, title, title, url
                            .toString());
                }
            } else if ("sina".equals(item)) {
                if (null == shareHelper) {
                    shareHelper = new SinaShare(this);
                } else if (!(shareHelper instanceof SinaShare)) {
                    shareHelper.release();

                    shareHelper = new SinaShare(this);
                }

                shareHelper.share(0, title, title, url.toString());
            }
        }
    }

    /**
     * Override this method to receive notifications when the page starts loading
     */
    public abstract void onPageStart();

    /**
     * Override this method to receive notifications when the page finishes loading
     */
    public abstract void onPageFinish();

}
