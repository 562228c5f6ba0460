/*
 * Sends a WeChat pay request and turns the WeChat response into a BasePayment result. Construction
 * registers the app and subscribes this object to the shared WechatResponseDispatcher, and pay
 * sends the prepared PayReq. The response arrives through onWechatResponse. release must be called
 * afterward so that the dispatcher singleton no longer holds this object.
 */
package com.mimeno.cinderella.pay;

import android.content.Context;

import com.mimeno.cinderella.bean.MXWechatPayInfo;
import com.nornera.cinderella.wxapi.WeChatShareHelper;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WechatPayment extends BasePayment implements WechatResponseListener {
    private PayReq payReq;
    private WeChatShareHelper wxApi;

    public WechatPayment(Context context, MXWechatPayInfo payInfo, PayCallback callback) {
        super(callback);
        wxApi = new WeChatShareHelper(context);
        payReq = payInfo.toPayReq();
        wxApi.registerApp();
        // The singleton dispatcher keeps this reference until release removes it.
        WechatResponseDispatcher.getInstance().addListener(this);
    }

    @Override
    public void pay() {
        wxApi.getApi().sendReq(payReq);
    }

    @Override
    public void release() {
        WechatResponseDispatcher.getInstance().removeListener(this);
        wxApi.unregisterApp();
    }

    @Override
    public void onWechatResponse(BaseResp response) {
        // ERR_OK maps to SUCCESS and ERR_USER_CANCEL maps to CANCELED; every other errCode maps to
        // FAILURE.
        int result = response.errCode == BaseResp.ErrCode.ERR_OK ? SUCCESS
                : response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? CANCELED : FAILURE;
        notifyResult(result);
    }
}
