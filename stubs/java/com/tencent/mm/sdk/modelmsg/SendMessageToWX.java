/*
 * Stand-in for the WeChat SDK, which can't be had here: a share request carrying a
 * WXMediaMessage to a scene (0 or 1 as the app sets it).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public int scene;
        public WXMediaMessage message;
    }
}
