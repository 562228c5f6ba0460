/*
 * Stand-in for the WeChat SDK, which can't be had here: the answer to a PayReq. The stand-in
 * IWXAPI delivers one to the app's WXPayEntryActivity; its type is 5, the type the app checks for
 * payment results.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
