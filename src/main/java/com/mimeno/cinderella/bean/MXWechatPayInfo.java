/*
 * Gson fills the payment parameters by their JSON keys, and toPayReq copies them one to one into a
 * WeChat SDK PayReq.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.modelpay.PayReq;

public class MXWechatPayInfo {
    @Expose
    @SerializedName("appid")
    public String appid;

    @Expose
    @SerializedName("noncestr")
    public String noncestr;

    /**
     * package is a Java keyword, so the field is named mPackage and mapped to its key by
     * SerializedName.
     */
    @Expose
    @SerializedName("package")
    public String mPackage;

    @Expose
    @SerializedName("partnerid")
    public String partnerid;

    @Expose
    @SerializedName("prepayid")
    public String prepayid;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("timestamp")
    public int timestamp;

    public PayReq toPayReq(){
        PayReq req = new PayReq();
        req.appId = appid;

        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = mPackage;
        req.nonceStr = noncestr;
        // PayReq takes the timestamp as text, so the int is written in decimal; 12345 becomes
        // "12345".
        req.timeStamp = String.valueOf(timestamp);
        req.sign = sign;
        return req;
    }
}
