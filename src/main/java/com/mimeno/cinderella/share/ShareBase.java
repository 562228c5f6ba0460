/*
 * Base for a share target tied to a Context. Subclasses implement share, release and handleIntent,
 * and can call getIconBytes to turn the app icon into PNG bytes for a message thumbnail.
 */
package com.mimeno.cinderella.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.ImageUtil;

public abstract class ShareBase {
    protected Context context;

    public ShareBase(Context context) {
        this.context = context;
    }

    /**
     * 分享
     */
    public abstract void share(int scene, String title, String description, String clickUrl);

    /**
     * 释放分享资源
     */
    public abstract void release();

    public abstract void handleIntent(Intent intent);

    /**
     * The drawable is cast to BitmapDrawable, so the icon resource must decode to a bitmap; any
     * other drawable type throws ClassCastException here.
     */
    protected final byte[] getIconBytes() {
        Drawable icon = context.getResources().getDrawable(R.drawable.icon_accounts);
        return ImageUtil.toPngBytes(((BitmapDrawable) icon).getBitmap());
    }
}
