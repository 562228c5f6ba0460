/*
 * Shares a link with a title, a description and the app icon through WeChatShareHelper. The
 * constructor registers the app with the helper. share first checks that the WeChat client is
 * installed and shows an alert if it is not, then sends the message to a chat session or to the
 * timeline depending on the scene. release unregisters the app, and handleIntent does nothing.
 */
package com.mimeno.cinderella.share;

import android.content.Context;
import android.content.Intent;

import com.nornera.cinderella.wxapi.WeChatShareHelper;
import com.mimeno.cinderella.util.AppUtils;

public final class WeChatShare extends ShareBase {
    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;

    private WeChatShareHelper api;

    public WeChatShare(Context context) {
        super(context);
        api = new WeChatShareHelper(context);
        api.registerApp();
    }

    private void shareToSession() {
        api.shareMessage("相信每一天的你都是新升的太阳！",
                "要始终相信，每一天的你都是新升的太阳！星悦，一款独立第三方美容整形点评APP，让追求美丽的脚步变得更自信从容！",
                getIconBytes(), "www.beautyreview.example", true);
    }

    private void shareToTimeline() {
        api.shareMessage("相信每一天的你都是新升的太阳！",
                "要始终相信，每一天的你都是新升的太阳！星悦，一款独立第三方美容整形点评APP，让追求美丽的脚步变得更自信从容！",
                getIconBytes(), "www.beautyreview.example", false);
    }

    @Override
    public final void share(int scene, String title, String description, String clickUrl) {
        if (!api.isWXAppInstalled()) {
            AppUtils.showAlert("提示", "请安装微信客户端", context);
            return;
        }
        // The last shareMessage argument is true for SCENE_SESSION and false for SCENE_TIMELINE;
        // any other scene value sends nothing and gives no feedback.
        switch (scene) {
            case SCENE_SESSION:
            api.shareMessage(title, description, getIconBytes(), clickUrl, true);
                break;
            case SCENE_TIMELINE:
                api.shareMessage(title, description, getIconBytes(), clickUrl, false);
                break;
        }
    }

    @Override
    public final void release() {
        api.unregisterApp();
    }

    @Override
    public final void handleIntent(Intent intent) {

    }

}
