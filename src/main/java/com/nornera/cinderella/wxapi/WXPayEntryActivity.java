/*
 * Receives callbacks from the WeChat SDK. onCreate hands the launching intent to the SDK and
 * onNewIntent hands over later ones; the SDK then calls onReq or onResp on this object. onResp
 * logs the error code and text, forwards responses of type 5 to WechatResponseDispatcher, and
 * closes the activity for every response.
 */
package com.nornera.cinderella.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimeno.cinderella.pay.WechatResponseDispatcher;
import com.mimeno.cinderella.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means a later getIntent() returns the newest intent rather
        // than the one that launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.error(TAG, "onPayFinish, errCode = " + resp.errCode);
        LogUtil.error(TAG, "onPayFinish, errStr = " + resp.errStr);

        // 5: 支付结果
        if (resp.getType() == 5) {
            WechatResponseDispatcher.getInstance().dispatchResponse(resp);
        }
        // Runs for every response type, not only payment results, so the activity never stays open
        // after a callback.
        finish();
    }
}
