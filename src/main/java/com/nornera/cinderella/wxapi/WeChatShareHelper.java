/*
 * Wraps a WeChat SDK API object created for a fixed app id and exposes registration, an install
 * check and a single share call. shareMessage fills a media message with the title, description
 * and thumbnail. It attaches a web page when a link is given and otherwise the thumbnail bytes as
 * an image, then sends the request with a timestamped transaction tag.
 */
package com.nornera.cinderella.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeChatShareHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private Context context = null;
    private IWXAPI api;

    public WeChatShareHelper(final Context context) {

        this.context = context;
        // The third argument asks the SDK to check the app signature when creating the API object.
        api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
    }

    public final void registerApp() {

        api.registerApp(APP_ID);
    }

    public final void unregisterApp() {

        api.unregisterApp();
    }

    public final IWXAPI getApi() {
        return api;
    }

    public final boolean isWXAppInstalled() {

        return api.isWXAppInstalled();
    }

    /**
     * Appends the current time in milliseconds, so a prefix "webpage" at time 1000 gives
     * "webpage1000" and a null prefix gives just "1000".
     */
    private static String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }
    }

    /**
     * 分享到微信的消息
     * 
     * @param title        消息的标题
     * @param description  消息的描述
     * @param thumbData    消息的缩略图
     * @param linkUrl        网页分享的链接，为空时分享图片
     * @param isShareTimeline 为 true 时 scene 为 0，否则为 1
     */
    public final void shareMessage(String title, String description, byte[] thumbData, String linkUrl, boolean isShareTimeline) {

        WXMediaMessage msg = new WXMediaMessage();
        // Empty or null title and description are replaced with fixed placeholder text, so the
        // message never carries an empty field.
        msg.title = TextUtils.isEmpty(title) ? "标题为空" : title;
        msg.description = TextUtils.isEmpty(description) ? "描述为空" : description;
        msg.thumbData = thumbData;
        if (!TextUtils.isEmpty(linkUrl)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = linkUrl;
            msg.mediaObject = webpage;
        } else {
            // With no link, the same bytes serve as both the thumbnail and the shared image.
            msg.mediaObject = new WXImageObject(thumbData);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag always starts with "webpage", even when an image is shared instead.
        req.transaction = appendTimestamp("webpage");
        req.scene = isShareTimeline ? 0 : 1;
        req.message = msg;
        api.sendReq(req);
    }
}
