package com.mimeno.cinderella.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.mimeno.cinderella.util.AppUtils;

/**
 * Shares to Weibo through the Weibo client's own plain-text share screen, so no SDK and no app key
 * are needed. The text is title, description (when it differs) and link; the scene is not used,
 * and the client reports no result back, so there is nothing to release or handle.
 */
public final class SinaShare extends ShareBase {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public SinaShare(Context context) {
        super(context);
    }

    @Override
    public final void share(int scene, String title, String description, String clickUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, buildText(title, description, clickUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a Weibo client that takes shared text, only an alert is shown and nothing is sent.
        // Starting and catching works without declaring the package as visible to this app.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showAlert("提示", "请安装微博客户端", context);
        }
    }

    private static String buildText(String title, String description, String clickUrl) {
        StringBuilder text = new StringBuilder();
        append(text, title);
        if (description != null && !description.equals(title)) {
            append(text, description);
        }
        append(text, clickUrl);
        return text.toString();
    }

    private static void append(StringBuilder text, String part) {
        if (part != null && part.length() > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
    }

    @Override
    public final void release() {

    }

    @Override
    public final void handleIntent(Intent intent) {

    }
}
