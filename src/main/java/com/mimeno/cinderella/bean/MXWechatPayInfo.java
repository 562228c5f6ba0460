package com.mimeno.cinderella.bean;

import com.google.gson.a.a;
import com.google.gson.a.c;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Pay parameters as received, mapped onto a PayReq by toPayReq.
 */
public class MXWechatPayInfo {
    @a
    @c(a = "appid")
    public String appid;

    @a
    @c(a = "noncestr")
    public String noncestr;

    @a
    @c(a = "package")
    public String mPackage;

    @a
    @c(a = "partnerid")
    public String partnerid;

    @a
    @c(a = "prepayid")
    public String prepayid;

    @a
    @c(a = "sign")
    public String sign;

    @a
    @c(a = "timestamp")
    public int timestamp;

    /**
     * Copies every field unchanged; timestamp is an int here, so it becomes decimal text for
     * PayReq.
     */
    public PayReq toPayReq(){
        PayReq req = new PayReq();
        req.appId = appid;

        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = mPackage;
        req.nonceStr = noncestr;
        req.timeStamp = String.valueOf(timestamp);
        req.sign = sign;
        return req;
    }
}
