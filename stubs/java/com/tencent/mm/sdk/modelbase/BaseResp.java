/*
 * Stand-in for the WeChat SDK, which can't be had here: WeChat's answer to a request. getType()
 * tells what was answered (5 for a payment, see PayResp).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
