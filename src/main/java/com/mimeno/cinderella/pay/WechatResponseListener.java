/*
 * Receives a WeChat BaseResp forwarded by WechatResponseDispatcher.
 */
package com.mimeno.cinderella.pay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface WechatResponseListener {
    void onWechatResponse(BaseResp response);
}
